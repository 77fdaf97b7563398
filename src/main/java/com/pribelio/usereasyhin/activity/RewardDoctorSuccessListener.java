/*
 * Passes a successful reply to RewardDoctorActivity.onRewardOrderCreated, casting the content to
 * RewardRequest.PayParams; with RewardDoctorFlagSuccessListener it splits success handling by the
 * type of each reply's content.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.request.RewardRequest;

final class RewardDoctorSuccessListener implements Request.SuccessResponseListener {
    private final RewardDoctorActivity activity;

    private RewardDoctorSuccessListener(RewardDoctorActivity activity) {
        this.activity = activity;
    }

    public static Request.SuccessResponseListener create(RewardDoctorActivity activity) {
        return new RewardDoctorSuccessListener(activity);
    }

    @Override
    public void onSuccess(int reqCode, Object content) {
        activity.onRewardOrderCreated(reqCode, (RewardRequest.PayParams) content);
    }
}
