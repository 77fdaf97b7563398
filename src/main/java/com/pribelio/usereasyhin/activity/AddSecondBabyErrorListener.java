/*
 * Relays a failed request to AddSecondBabyActivity.onRequestError, passing the branch position,
 * isRetry value, status code and message through without change.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class AddSecondBabyErrorListener implements Request.FailResponseListener {
    private final AddSecondBabyActivity activity;

    private AddSecondBabyErrorListener(AddSecondBabyActivity activity) {
        this.activity = activity;
    }

    /**
     * This factory is the only way to build one, since the constructor is private.
     */
    public static Request.FailResponseListener create(AddSecondBabyActivity activity) {
        return new AddSecondBabyErrorListener(activity);
    }

    @Override
    public void onFailure(int branchPosition, int isRetry, int statusCode, String message) {
        activity.onRequestError(branchPosition, isRetry, statusCode, message);
    }
}
