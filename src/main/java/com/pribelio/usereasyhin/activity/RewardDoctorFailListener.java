/*
 * Sends every failure it receives to RewardDoctorActivity.onPayError with all four values
 * unchanged, keeping those errors apart from the ones RewardDoctorErrorListener sends to
 * onRequestError.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class RewardDoctorFailListener implements Request.FailResponseListener {

    private final RewardDoctorActivity activity;

    private RewardDoctorFailListener(RewardDoctorActivity activity) {
        this.activity = activity;
    }

    public static Request.FailResponseListener create(RewardDoctorActivity activity) {
        return new RewardDoctorFailListener(activity);
    }


    @Override
    public void onFailure(int reqCode, int errCode, int errSubCode, String errMsg) {
        activity.onPayError(reqCode, errCode, errSubCode, errMsg);
    }
}
