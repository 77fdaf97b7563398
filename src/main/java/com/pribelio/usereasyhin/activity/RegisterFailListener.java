/*
 * Forwards every request failure to RegisterActivity.onVerifyCodeFailed with request code, error
 * code, sub-code and message unchanged, so all failures of the requests it is attached to reach
 * that one handler.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class RegisterFailListener implements Request.FailResponseListener {

    private final RegisterActivity activity;

    private RegisterFailListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public static Request.FailResponseListener create(RegisterActivity activity) {
        return new RegisterFailListener(activity);
    }

    @Override
    public void onFailure(int reqCode, int errCode, int errSubCode, String errMsg) {
        activity.onVerifyCodeFailed(reqCode, errCode, errSubCode, errMsg);
    }
}
