/*
 * Adapts a request failure callback to AppealSubmitActivity by passing the tag, original action,
 * error code and message unchanged to onAppealError. New instances come only from createListener,
 * because the constructor is private.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class AppealSubmitFailListener implements Request.FailResponseListener {

    private final AppealSubmitActivity activity;

    private AppealSubmitFailListener(AppealSubmitActivity activity) {
        this.activity = activity;
    }

    public static Request.FailResponseListener createListener(AppealSubmitActivity activity) {
        return new AppealSubmitFailListener(activity);
    }

    @Override
    public void onFailure(int tag, int originAction, int errorCode, String errorMessage) {
        activity.onAppealError(tag, originAction, errorCode, errorMessage);
    }
}
