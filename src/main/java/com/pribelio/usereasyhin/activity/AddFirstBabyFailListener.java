/*
 * Relays a failed request to AddFirstBabyActivity.onRequestError with its arguments unchanged; it
 * differs from AddFirstBabyErrorListener only in the activity method it calls.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class AddFirstBabyFailListener implements Request.FailResponseListener {
    private final AddFirstBabyActivity activity;

    private AddFirstBabyFailListener(AddFirstBabyActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a new instance per call, bound to the given activity.
     */
    public static Request.FailResponseListener create(AddFirstBabyActivity activity) {
        return new AddFirstBabyFailListener(activity);
    }

    @Override
    public void onFailure(int branchPosition, int isRetry, int statusCode, String message) {
        activity.onRequestError(branchPosition, isRetry, statusCode, message);
    }
}
