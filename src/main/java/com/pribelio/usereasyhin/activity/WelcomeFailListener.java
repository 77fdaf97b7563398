/*
 * Relays a failed request to WelcomeActivity.onLogoutError, passing branch position, isRetry
 * value, status code and message through unchanged.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class WelcomeFailListener implements Request.FailResponseListener {
    private final WelcomeActivity activity;

    private WelcomeFailListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a new listener per call, bound to the given activity.
     */
    public static Request.FailResponseListener create(WelcomeActivity activity) {
        return new WelcomeFailListener(activity);
    }

    @Override
    public void onFailure(int branchPosition, int isRetry, int statusCode, String message) {
        activity.onLogoutError(branchPosition, isRetry, statusCode, message);
    }
}
