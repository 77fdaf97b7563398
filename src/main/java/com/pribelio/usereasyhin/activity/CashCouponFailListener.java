/*
 * Forwards a failed request's tag, code, error number and message unchanged to
 * CashCouponActivity.onExchangeFailure; instances come only from the static factory, because the
 * constructor is private.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class CashCouponFailListener implements Request.FailResponseListener {
    private final CashCouponActivity activity;

    private CashCouponFailListener(CashCouponActivity cashCouponActivity) {
        activity = cashCouponActivity;
    }

    public static Request.FailResponseListener createFailListener(CashCouponActivity cashCouponActivity) {
        return new CashCouponFailListener(cashCouponActivity);
    }

    @Override
    public void onFailure(int customTag, int code, int errnum, String errMsg) {
        activity.onExchangeFailure(customTag, code, errnum, errMsg);
    }
}
