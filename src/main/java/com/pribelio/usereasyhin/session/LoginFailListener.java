/*
 * Shared failure callback for the personal info and baby list requests; it forwards the code,
 * message id and text to UserSession.postStatusEvent, which posts them as one event.
 */
package com.pribelio.usereasyhin.session;

import com.pribelio.common.protocol.Request;

final class LoginFailListener implements Request.FailResponseListener {
    private static final LoginFailListener INSTANCE = new LoginFailListener();

    private LoginFailListener() {
    }

    public static Request.FailResponseListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onFailure(int reqCode, int code, int msgId, String result) {
        UserSession.postStatusEvent(reqCode, code, msgId, result);
    }
}
