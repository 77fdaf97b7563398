/*
 * Captures a request type at creation. On success it passes that type, the response's tag and the
 * response cast to a raw List to onCouponListLoaded. The cast accepts any List, so its element
 * types are not checked here.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

import java.util.List;

final class CashCouponListListener implements Request.SuccessResponseListener {
    private final CashCouponActivity activity;
    private final int requestType;

    private CashCouponListListener(CashCouponActivity cashCouponActivity, int requestType1) {
        activity = cashCouponActivity;
        requestType = requestType1;
    }

    public static Request.SuccessResponseListener createListListener(CashCouponActivity cashCouponActivity, int requestType1) {
        return new CashCouponListListener(cashCouponActivity, requestType1);
    }

    @Override
    public void onSuccess(int customTag, Object obj) {
        activity.onCouponListLoaded(requestType, customTag, (List) obj);
    }
}
