/*
 * Relays a failed request to WelcomePagerActivity.onLogoutError with branch position, isRetry
 * value, status code and message unchanged.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class WelcomePagerFailListener implements Request.FailResponseListener {
    private final WelcomePagerActivity activity;

    private WelcomePagerFailListener(WelcomePagerActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new listener bound to the given activity.
     */
    public static Request.FailResponseListener create(WelcomePagerActivity activity) {
        return new WelcomePagerFailListener(activity);
    }

    @Override
    public void onFailure(int branchPosition, int isRetry, int statusCode, String message) {
        activity.onLogoutError(branchPosition, isRetry, statusCode, message);
    }
}
