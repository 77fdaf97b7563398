/*
 * Routes request failures to RewardDoctorActivity.onRequestError; RewardDoctorFailListener sends
 * failures to onPayError instead, so the listener chosen when a request is issued decides which
 * handler sees its errors.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class RewardDoctorErrorListener implements Request.FailResponseListener {
    private final RewardDoctorActivity activity;

    private RewardDoctorErrorListener(RewardDoctorActivity activity) {
        this.activity = activity;
    }

    public static Request.FailResponseListener create(RewardDoctorActivity activity) {
        return new RewardDoctorErrorListener(activity);
    }

    @Override
    public void onFailure(int reqCode, int errCode, int errSubCode, String errMsg) {
        activity.onRequestError(reqCode, errCode, errSubCode, errMsg);
    }
}
