/*
 * Bridges RewardPopup's submit event to the activity: the message and fee from the popup go
 * straight to setRewardAndSubmit, with no validation or conversion of the fee here.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.usereasyhin.popup.RewardPopup;

final class RewardDoctorItemCallback implements RewardPopup.OnRewardSubmitListener {
    private final RewardDoctorActivity activity;

    private RewardDoctorItemCallback(RewardDoctorActivity activity) {
        this.activity = activity;
    }

    public static RewardPopup.OnRewardSubmitListener create(RewardDoctorActivity activity) {
        return new RewardDoctorItemCallback(activity);
    }

    @Override
    public void onRewardSubmitted(String message, int fee) {
        activity.setRewardAndSubmit(message, fee);
    }
}
