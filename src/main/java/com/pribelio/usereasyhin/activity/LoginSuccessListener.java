/*
 * Passes each successful reply to LoginActivity.onLoginSuccess, casting the content to
 * LoginRequest.LoginEntity; the request code is forwarded so the activity can tell which call
 * answered.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.LoginRequest;
import com.pribelio.common.protocol.Request;

final class LoginSuccessListener implements Request.SuccessResponseListener {

    private final LoginActivity activity;

    private LoginSuccessListener(LoginActivity activity) {
        this.activity = activity;
    }

    public static Request.SuccessResponseListener create(LoginActivity activity) {
        return new LoginSuccessListener(activity);
    }

    @Override
    public void onSuccess(int reqCode, Object content) {
        activity.onLoginSuccess(reqCode, (LoginRequest.LoginEntity) content);
    }
}
