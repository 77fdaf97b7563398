/*
 * Delivers a successful response, cast to Integer, to ValidatePhoneActivity.onVerifyCodeSent with
 * its branch position.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class ValidatePhoneCountSuccessListener implements Request.SuccessResponseListener {
    private final ValidatePhoneActivity activity;

    private ValidatePhoneCountSuccessListener(ValidatePhoneActivity activity) {
        this.activity = activity;
    }

    public static Request.SuccessResponseListener create(ValidatePhoneActivity activity) {
        return new ValidatePhoneCountSuccessListener(activity);
    }

    @Override
    public void onSuccess(int branchPosition, Object object) {
        // Non-Integer payloads throw ClassCastException; null stays null.
        activity.onVerifyCodeSent(branchPosition, (Integer) object);
    }
}
