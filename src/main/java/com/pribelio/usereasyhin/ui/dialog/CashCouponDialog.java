/*
 * Shows a non-cancelable dialog that claims a coupon. Confirm sends a SetActivityTypeRequest for
 * the stored coupon id and shows a loading animation. The request's listeners call back into
 * onExchangeSuccess or onExchangeFailure. Success closes the dialog and opens CashCouponActivity
 * from the owner activity. Failure shows a toast and keeps the dialog open.
 */
package com.pribelio.usereasyhin.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.activity.CashCouponActivity;
import com.pribelio.usereasyhin.request.SetActivityTypeRequest;
import com.pribelio.usereasyhin.utils.ToastUtil;

/**
 * 领取优惠券弹框
 */
public class CashCouponDialog extends Dialog implements View.OnClickListener {

    private AnimationDrawable loadingAnimation;
    private View loadingLayout;
    /**
     * This stays 0 until setCouponId is called, and it must be set before confirm is pressed.
     */
    private int couponId;

    public CashCouponDialog(Context context) {
        this(context, R.style.no_title_dialog);
    }

    public CashCouponDialog(Context context, int theme) {
        super(context, theme);
        initViews();
        disableCancel();
    }

    public void initViews() {
        setContentView(R.layout.dialog_get_activity_cash_coupon);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        loadingLayout = findViewById(R.id.layout_loading);
        // The loading image's background must be an AnimationDrawable, or this cast throws.
        loadingAnimation = (AnimationDrawable) findViewById(R.id.default_loading_iv).getBackground();
    }

    private void disableCancel() {
        setCancelable(false);
    }

    public void setCouponId(int id) {
        this.couponId = id;
    }

    @Override
    public void onClick(View v) {
        // Any other registered view, which here means the close button, just dismisses the dialog.
        if (v.getId() == R.id.btn_confirm) {
            submitRequest();
        } else {
            dismiss();
        }
    }

    private void submitRequest() {
        showLoading();
        SetActivityTypeRequest request = new SetActivityTypeRequest(couponId);
        // The request is registered with tag 0. The two listener objects forward the results to
        // onExchangeSuccess and onExchangeFailure.
        request.registerListener(0, CashCouponSuccessListener.create(this), CashCouponFailListener.create(this));
        request.submit();
    }

    final void onExchangeSuccess(int requestTag, Boolean isSuccess) {
        hideLoading();
        dismiss();
        // Here getOwnerActivity returns an activity only if one was set on this dialog.
        CashCouponActivity.start(getOwnerActivity());
    }

    /**
     * The dialog stays open after a failure, so the user can press confirm again.
     */
    final void onExchangeFailure(int requestTag, int subCode, int errorCode, String message) {
        ToastUtil.showShort(message);
        hideLoading();
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        loadingAnimation.stop();
    }
}
