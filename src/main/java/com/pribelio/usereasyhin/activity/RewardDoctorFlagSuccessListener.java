/*
 * Delivers a successful reply to RewardDoctorActivity.onPayResult, treating the content as a
 * Boolean flag; content of any other type fails the cast with ClassCastException before the
 * activity is called.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class RewardDoctorFlagSuccessListener implements Request.SuccessResponseListener {

    private final RewardDoctorActivity activity;

    private RewardDoctorFlagSuccessListener(RewardDoctorActivity activity) {
        this.activity = activity;
    }

    public static Request.SuccessResponseListener create(RewardDoctorActivity activity) {
        return new RewardDoctorFlagSuccessListener(activity);
    }

    @Override
    public void onSuccess(int reqCode, Object content) {
        activity.onPayResult(reqCode,(Boolean) content);
    }
}
