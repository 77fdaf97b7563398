/*
 * Forwards a failed request's tag, code, error number and message unchanged to
 * CashOutNextActivity.onWithdrawFailure; instances come only from the static factory, because the
 * constructor is private.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class CashOutNextFailListener implements Request.FailResponseListener {
    private final CashOutNextActivity activity;

    private CashOutNextFailListener(CashOutNextActivity cashOutNextActivity) {
        activity = cashOutNextActivity;
    }

    public static Request.FailResponseListener createFailListener(CashOutNextActivity cashOutNextActivity) {
        return new CashOutNextFailListener(cashOutNextActivity);
    }

    @Override
    public void onFailure(int customTag, int code, int errnum, String errMsg) {
        activity.onWithdrawFailure(customTag, code, errnum, errMsg);
    }
}
