/*
 * Relays a failed request to UserRecognitionActivity.onTypeUpdateError, passing branch position,
 * isRetry value, status code and message through unchanged.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class UserRecognitionFailListener implements Request.FailResponseListener {
    private final UserRecognitionActivity activity;

    private UserRecognitionFailListener(UserRecognitionActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new listener for the given activity on each call.
     */
    public static Request.FailResponseListener create(UserRecognitionActivity activity) {
        return new UserRecognitionFailListener(activity);
    }

    @Override
    public void onFailure(int branchPosition, int isRetry, int statusCode, String message) {
        activity.onTypeUpdateError(branchPosition, isRetry, statusCode, message);
    }
}
