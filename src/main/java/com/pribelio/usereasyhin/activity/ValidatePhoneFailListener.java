/*
 * Relays a failed request to ValidatePhoneActivity.onUpdateError with all four arguments
 * unchanged, unlike ValidatePhoneErrorListener, which calls onVerifyCodeError.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class ValidatePhoneFailListener implements Request.FailResponseListener {
    private final ValidatePhoneActivity activity;

    private ValidatePhoneFailListener(ValidatePhoneActivity activity) {
        this.activity = activity;
    }

    public static Request.FailResponseListener create(ValidatePhoneActivity activity) {
        return new ValidatePhoneFailListener(activity);
    }

    @Override
    public void onFailure(int branchPosition, int isRetry, int statusCode, String message) {
        activity.onUpdateError(branchPosition, isRetry, statusCode, message);
    }
}
