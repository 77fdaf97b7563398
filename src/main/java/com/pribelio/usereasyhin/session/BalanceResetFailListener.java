package com.pribelio.usereasyhin.session;

import com.pribelio.common.protocol.Request;

/**
 * Shared failure listener for the flag reset (SetStatusRequest). The handler ignores failures, so
 * the local flag stays set.
 */
final class BalanceResetFailListener implements Request.FailResponseListener {
    private static final BalanceResetFailListener INSTANCE = new BalanceResetFailListener();

    private BalanceResetFailListener() {
    }

    public static Request.FailResponseListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onFailure(int reqCode, int code, int msgId, String result) {
        NotificationHelper.onSystemMsgFailed(reqCode, code, msgId, result);
    }
}
