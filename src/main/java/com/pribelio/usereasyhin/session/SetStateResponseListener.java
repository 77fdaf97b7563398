/*
 * Success callback for UserSession.sendStatus; it remembers the state that was written so
 * UserSession.onStatusSaved can copy it into chatState only once the server confirms.
 */
package com.pribelio.usereasyhin.session;

import com.pribelio.common.protocol.Request;

final class SetStateResponseListener implements Request.SuccessResponseListener {
    private final int state;

    private SetStateResponseListener(int state) {
        this.state = state;
    }

    public static Request.SuccessResponseListener create(int state) {
        return new SetStateResponseListener(state);
    }

    @Override
    public void onSuccess(int reqCode, Object result) {
        UserSession.onStatusSaved(state, reqCode, (Boolean) result);
    }
}
