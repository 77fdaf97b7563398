/*
 * Relays a failed request to AddFirstBabyActivity.onRegisterError, a different handler from the
 * onRequestError that AddFirstBabyFailListener calls, so the listener attached to a request
 * decides which handler runs.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class AddFirstBabyErrorListener implements Request.FailResponseListener {
    private final AddFirstBabyActivity activity;

    private AddFirstBabyErrorListener(AddFirstBabyActivity activity) {
        this.activity = activity;
    }

    public static Request.FailResponseListener create(AddFirstBabyActivity activity) {
        return new AddFirstBabyErrorListener(activity);
    }

    @Override
    public void onFailure(int branchPosition, int isRetry, int statusCode, String message) {
        activity.onRegisterError(branchPosition, isRetry, statusCode, message);
    }
}
