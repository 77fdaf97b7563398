/*
 * Passes a successful request's tag and its response, cast to Integer, to
 * ChangePhoneActivity.onVerifyCodeSent; any other response type throws ClassCastException, and
 * instances come only from the static factory.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class ChangePhoneCodeListener implements Request.SuccessResponseListener {
    private final ChangePhoneActivity activity;

    private ChangePhoneCodeListener(ChangePhoneActivity changePhoneActivity) {
        activity = changePhoneActivity;
    }

    public static Request.SuccessResponseListener createCodeListener(ChangePhoneActivity changePhoneActivity) {
        return new ChangePhoneCodeListener(changePhoneActivity);
    }

    @Override
    public void onSuccess(int customTag, Object obj) {
        activity.onVerifyCodeSent(customTag, (Integer) obj);
    }
}
