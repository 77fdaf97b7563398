/*
 * Forwards a successful appeal request to AppealSubmitActivity.onAppealSuccess with its tag and
 * response.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class AppealSubmitSuccessListener implements Request.SuccessResponseListener {

    private final AppealSubmitActivity activity;

    private AppealSubmitSuccessListener(AppealSubmitActivity activity) {
        this.activity = activity;
    }

    public static Request.SuccessResponseListener createListener(AppealSubmitActivity activity) {
        return new AppealSubmitSuccessListener(activity);
    }

    @Override
    public void onSuccess(int tag, Object response) {
        // The response must be a Boolean; any other type throws ClassCastException here, before
        // the activity is called.
        activity.onAppealSuccess(tag, (Boolean) response);
    }
}
