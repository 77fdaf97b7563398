/*
 * Forwards a failed request's tag, code, error number and message unchanged to
 * ChangePhoneActivity.onVerifyCodeFailure; this is a separate failure path from
 * ChangePhoneFailListener, and instances come only from the static factory.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class ChangePhoneRequestFailListener implements Request.FailResponseListener {
    private final ChangePhoneActivity activity;

    private ChangePhoneRequestFailListener(ChangePhoneActivity changePhoneActivity) {
        activity = changePhoneActivity;
    }

    public static Request.FailResponseListener createRequestFailListener(ChangePhoneActivity changePhoneActivity) {
        return new ChangePhoneRequestFailListener(changePhoneActivity);
    }

    @Override
    public void onFailure(int customTag, int code, int errnum, String errMsg) {
        activity.onVerifyCodeFailure(customTag, code, errnum, errMsg);
    }
}
