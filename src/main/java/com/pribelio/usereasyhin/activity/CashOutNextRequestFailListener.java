/*
 * Forwards a failed request's tag, code, error number and message unchanged to
 * CashOutNextActivity.onBindWeChatFailure; this is a separate failure path from
 * CashOutNextFailListener, and instances come only from the static factory.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class CashOutNextRequestFailListener implements Request.FailResponseListener {
    private final CashOutNextActivity activity;

    private CashOutNextRequestFailListener(CashOutNextActivity cashOutNextActivity) {
        activity = cashOutNextActivity;
    }

    public static Request.FailResponseListener createRequestFailListener(CashOutNextActivity cashOutNextActivity) {
        return new CashOutNextRequestFailListener(cashOutNextActivity);
    }

    @Override
    public void onFailure(int customTag, int code, int errnum, String errMsg) {
        activity.onBindWeChatFailure(customTag, code, errnum, errMsg);
    }
}
