/*
 * Forwards a failed request's tag, code, error number and message unchanged to
 * ChangePhoneActivity.onUpdatePhoneFailure; instances come only from the static factory, because
 * the constructor is private.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class ChangePhoneFailListener implements Request.FailResponseListener {
    private final ChangePhoneActivity activity;

    private ChangePhoneFailListener(ChangePhoneActivity changePhoneActivity) {
        activity = changePhoneActivity;
    }

    public static Request.FailResponseListener createFailListener(ChangePhoneActivity changePhoneActivity) {
        return new ChangePhoneFailListener(changePhoneActivity);
    }

    @Override
    public void onFailure(int customTag, int code, int errnum, String errMsg) {
        activity.onUpdatePhoneFailure(customTag, code, errnum, errMsg);
    }
}
