/*
 * Relays a failed request to ValidatePhoneActivity.onVerifyCodeError, while
 * ValidatePhoneFailListener targets onUpdateError instead, so the listener attached to a request
 * decides which handler runs.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class ValidatePhoneErrorListener implements Request.FailResponseListener {
    private final ValidatePhoneActivity activity;

    private ValidatePhoneErrorListener(ValidatePhoneActivity activity) {
        this.activity = activity;
    }

    public static Request.FailResponseListener create(ValidatePhoneActivity activity) {
        return new ValidatePhoneErrorListener(activity);
    }

    @Override
    public void onFailure(int branchPosition, int isRetry, int statusCode, String message) {
        activity.onVerifyCodeError(branchPosition, isRetry, statusCode, message);
    }
}
