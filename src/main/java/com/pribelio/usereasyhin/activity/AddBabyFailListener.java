/*
 * Relays a request failure to the AddBabyActivity captured at creation, passing all four arguments
 * straight through to its onRequestError.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class AddBabyFailListener implements Request.FailResponseListener {
    private final AddBabyActivity activity;

    private AddBabyFailListener(AddBabyActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a fresh instance on each call; the constructor is private, so this is the only way
     * to build one.
     */
    public static Request.FailResponseListener create(AddBabyActivity activity) {
        return new AddBabyFailListener(activity);
    }

    @Override
    public void onFailure(int branchPosition, int isRetry, int statusCode, String message) {
        activity.onRequestError(branchPosition, isRetry, statusCode, message);
    }
}
