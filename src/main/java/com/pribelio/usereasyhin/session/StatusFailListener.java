/*
 * Shared failure callback for the status request in UserSession.fetchStatus; it forwards to
 * onStatusFailed, which requests the status again while the network is available.
 */
package com.pribelio.usereasyhin.session;

import com.pribelio.common.protocol.Request;

final class StatusFailListener implements Request.FailResponseListener {
    private static final StatusFailListener INSTANCE = new StatusFailListener();

    private StatusFailListener() {

    }

    public static Request.FailResponseListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onFailure(int reqCode, int code, int msgId, String result) {
        UserSession.onStatusFailed(reqCode, code, msgId, result);
    }
}
