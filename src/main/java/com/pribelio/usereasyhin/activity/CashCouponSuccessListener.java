/*
 * Passes a successful request's tag and its response, cast to String, to
 * CashCouponActivity.onSendCouponCodeSuccess; any other response type throws ClassCastException,
 * and instances come only from the static factory.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class CashCouponSuccessListener implements Request.SuccessResponseListener {
    private final CashCouponActivity activity;

    private CashCouponSuccessListener(CashCouponActivity cashCouponActivity) {
        activity = cashCouponActivity;
    }

    public static Request.SuccessResponseListener createSuccessListener(CashCouponActivity cashCouponActivity) {
        return new CashCouponSuccessListener(cashCouponActivity);
    }

    @Override
    public void onSuccess(int customTag, Object obj) {
        activity.onSendCouponCodeSuccess(customTag, (String) obj);
    }
}
