/*
 * Captures a request type at creation so that a failed coupon-list request reaches
 * onCouponListFailure with that type ahead of the tag, code, error number and message. The
 * activity can then tell which list request failed.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class CashCouponRequestFailListener implements Request.FailResponseListener {
    private final CashCouponActivity activity;
    private final int requestType;

    private CashCouponRequestFailListener(CashCouponActivity cashCouponActivity, int requestType1) {
        activity = cashCouponActivity;
        requestType = requestType1;
    }

    public static Request.FailResponseListener createRequestFailListener(CashCouponActivity cashCouponActivity, int requestType1) {
        return new CashCouponRequestFailListener(cashCouponActivity, requestType1);
    }

    @Override
    public void onFailure(int customTag, int code, int errnum, String errMsg) {
        activity.onCouponListFailure(requestType, customTag, code, errnum, errMsg);
    }
}
