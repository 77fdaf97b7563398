/*
 * Passes each successful reply to RegisterActivity.onVerifyCodeSent with its request code, casting
 * the content to Integer; content of any other type throws ClassCastException here.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class RegisterSuccessListener implements Request.SuccessResponseListener {

    private final RegisterActivity activity;

    private RegisterSuccessListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public static Request.SuccessResponseListener create(RegisterActivity activity) {
        return new RegisterSuccessListener(activity);
    }

    @Override
    public void onSuccess(int reqCode, Object content) {
        activity.onVerifyCodeSent(reqCode, (Integer) content);
    }
}
