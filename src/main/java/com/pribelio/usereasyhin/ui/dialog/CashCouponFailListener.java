/*
 * Forwards a failed coupon request to CashCouponDialog.onExchangeFailure. The status value is
 * passed as its subCode, and errCode and errMsg are passed unchanged.
 */
package com.pribelio.usereasyhin.ui.dialog;

import com.pribelio.common.protocol.Request;

final class CashCouponFailListener implements Request.FailResponseListener {

    private final CashCouponDialog owner;

    private CashCouponFailListener(CashCouponDialog owner) {
        this.owner = owner;
    }

    public static Request.FailResponseListener create(CashCouponDialog owner) {
        return new CashCouponFailListener(owner);
    }

    @Override
    public void onFailure(int requestTag, int status, int errCode, String errMsg) {
        owner.onExchangeFailure(requestTag, status, errCode, errMsg);
    }
}
