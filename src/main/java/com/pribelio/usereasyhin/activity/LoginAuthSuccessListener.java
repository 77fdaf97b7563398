/*
 * Routes a successful third-party authorization reply to LoginActivity.onThirdPartyLogin, adding
 * the account captured at creation, because the reply itself only carries a request code and
 * content.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.AuthLoginRequest;
import com.pribelio.common.protocol.Request;

final class LoginAuthSuccessListener implements Request.SuccessResponseListener {

    private final LoginActivity activity;
    /**
     * Fixed when the listener is created, so each request that must report a different account
     * needs its own listener.
     */
    private final String account;

    private LoginAuthSuccessListener(LoginActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    public static Request.SuccessResponseListener create(LoginActivity activity, String account) {
        return new LoginAuthSuccessListener(activity, account);
    }

    @Override
    public void onSuccess(int reqCode, Object content) {
        activity.onThirdPartyLogin(account, reqCode, (AuthLoginRequest.Result) content);
    }
}
