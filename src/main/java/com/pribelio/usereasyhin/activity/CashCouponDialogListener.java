/*
 * Connects the coupon success dialog's confirm button to
 * CashCouponActivity.onCouponDialogConfirmed; it holds no other state, and instances come only
 * from the static factory.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.usereasyhin.ui.dialog.CouponSuccessDialog;

final class CashCouponDialogListener implements CouponSuccessDialog.ConfirmListener {
    private final CashCouponActivity activity;

    private CashCouponDialogListener(CashCouponActivity cashCouponActivity) {
        activity = cashCouponActivity;
    }

    public static CouponSuccessDialog.ConfirmListener createDialogListener(CashCouponActivity cashCouponActivity) {
        return new CashCouponDialogListener(cashCouponActivity);
    }

    @Override
    public void onConfirm() {
        activity.onCouponDialogConfirmed();
    }
}
