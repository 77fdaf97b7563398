/*
 * Forwards a successful coupon request to CashCouponDialog.onExchangeSuccess. The response is cast
 * to Boolean, so a response of any other non-null type throws ClassCastException.
 */
package com.pribelio.usereasyhin.ui.dialog;

import com.pribelio.common.protocol.Request;

final class CashCouponSuccessListener implements Request.SuccessResponseListener {

    private final CashCouponDialog owner;

    private CashCouponSuccessListener(CashCouponDialog owner) {
        this.owner = owner;
    }

    public static Request.SuccessResponseListener create(CashCouponDialog owner) {
        return new CashCouponSuccessListener(owner);
    }

    @Override
    public void onSuccess(int requestTag, Object response) {
        owner.onExchangeSuccess(requestTag, (Boolean) response);
    }
}
