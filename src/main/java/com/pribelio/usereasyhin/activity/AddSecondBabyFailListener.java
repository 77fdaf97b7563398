/*
 * On a failed request, reports the failure through the static
 * AddSecondBabyActivity.showAddBabyFailure and then ends the loading state on the captured
 * activity instance.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

/**
 * Captures the position for the failure toast, and the activity whose loading the failure ends.
 */
final class AddSecondBabyFailListener implements Request.FailResponseListener {
    private final AddSecondBabyActivity activity;
    private final int position;

    private AddSecondBabyFailListener(AddSecondBabyActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static Request.FailResponseListener create(AddSecondBabyActivity activity, int position) {
        return new AddSecondBabyFailListener(activity, position);
    }

    @Override
    public void onFailure(int branchPosition, int isRetry, int statusCode, String message) {
        // The static call receives the captured position ahead of the callback's own branch
        // position; hideLoading runs only after the failure has been reported.
        AddSecondBabyActivity.showAddBabyFailure(position, branchPosition, isRetry, statusCode, message);
        activity.hideLoading();
    }
}
