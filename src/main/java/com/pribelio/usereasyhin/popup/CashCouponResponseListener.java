/*
 * Passes a successful cash coupon list response to EmergencyPayWindow.onCashCouponsLoaded, casting
 * the result object to a list of CashCouponEntity without checking its type.
 */
package com.pribelio.usereasyhin.popup;

import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.entity.CashCouponEntity;

import java.util.List;

final class CashCouponResponseListener implements Request.SuccessResponseListener {

    private final EmergencyPayWindow window;

    private CashCouponResponseListener(EmergencyPayWindow window) {
        this.window = window;
    }

    public static Request.SuccessResponseListener create(EmergencyPayWindow payWindow) {
        return new CashCouponResponseListener(payWindow);
    }

    @Override
    public void onSuccess(int type, Object object) {
        // The type code is passed through unchanged.
        window.onCashCouponsLoaded(type, (List<CashCouponEntity>) object);
    }
}
