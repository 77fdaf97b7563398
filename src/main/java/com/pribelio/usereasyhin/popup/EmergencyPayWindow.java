/*
 * Full-screen popup for paying an order. It shows the description, amount, balance and cash coupon
 * state, plus a countdown, a pay button and a cancel confirmation overlay. The constructor builds
 * the views, configures the popup and sends a coupon list request. bindOrder fills the views from
 * an order and must run before showAtLocation for the countdown to start. Clicks go through
 * onClick to the PayActionListener or to the coupon screen, and dismiss stops the countdown.
 * cashCoupons is written by the coupon response and read by bindOrder and onClick, so either of
 * them may run before it arrives.
 */
package com.pribelio.usereasyhin.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.activity.UseCashCouponActivity;
import com.pribelio.usereasyhin.entity.CashCouponEntity;
import com.pribelio.usereasyhin.entity.EHOrder;
import com.pribelio.usereasyhin.request.CashCouponListRequest;
import com.pribelio.usereasyhin.utils.EventTracker;
import com.pribelio.usereasyhin.utils.StringUtil;
import com.pribelio.usereasyhin.view.CountdownTimeView;

import java.util.List;

/**
 * 急症问诊付款弹窗
 */
public class EmergencyPayWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Receives the pay button tap and the confirmed cancel. No listener need be set, since each
     * call checks for null.
     */
    public interface PayActionListener {
        void onPay();
        void onCancel();
    }
    private Activity activity;
    private Button payButton;
    private TextView balanceText;
    private TextView descriptionText;
    private TextView amountText;
    private CountdownTimeView countdownView;
    private View contentView;
    private View cashCouponArrow;

    private View cancelPayLayout;
    private View cashCouponLayout;
    private TextView cashCouponTips;
    private TextView cashCouponText;

    private EHOrder order;

    private PayActionListener listener;
    /**
     * Null until the coupon request answers. bindOrder and the coupon click both treat null like
     * an empty list.
     */
    private List<CashCouponEntity> cashCoupons;
    public EmergencyPayWindow(Activity activity) {
        this.activity = activity;
        initViews();
        setupPopup();
        // The coupon request goes out at construction, so its answer can arrive before or after
        // bindOrder.
        loadCashCoupons();
    }

    private void initViews() {
        contentView = View.inflate(activity, R.layout.window_emergency_pay, null);
        contentView.findViewById(R.id.btn_cancel_pay).setOnClickListener(this);
        payButton = (Button) contentView.findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);
        TextView countdownTipsText = (TextView)contentView.findViewById(R.id.text_countdown_tips);
        countdownView = (CountdownTimeView) contentView.findViewById(R.id.layout_countdown);
        // Each countdown tick rewrites the tips text through CountdownTextListener.
        countdownView.setCountDownTimerListener(CountdownTextListener.create(countdownTipsText));
        descriptionText = (TextView) contentView.findViewById(R.id.text_pay_description);
        amountText = (TextView) contentView.findViewById(R.id.text_pay_amount);
        cashCouponTips = (TextView)contentView.findViewById(R.id.text_cash_coupon_tips);
        cashCouponText = (TextView)contentView.findViewById(R.id.text_cash_coupon);
        cashCouponArrow = contentView.findViewById(R.id.img_cash_coupon_arrow);
        cashCouponLayout = contentView.findViewById(R.id.layout_cash_coupon);
        cashCouponLayout.setOnClickListener(this);

        balanceText = (TextView) contentView.findViewById(R.id.text_my_balance);
        initCancelPayViews();
    }
    /**
     * Integer division drops the fraction, so a progress of 45999 shows 45s.
     */
    static void updateCountdownText(TextView textView, long progress) {
        textView.setText(Html.fromHtml("请在<font color='#FC7662'>"+(progress/1000)+"s</font>内完成付款，否则将取消本次问诊"));
    }

    private void setupPopup() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent background lets only the inflated layout show across the full-width,
        // full-height popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(false);
    }

    private void initCancelPayViews() {
        cancelPayLayout = contentView.findViewById(R.id.layout_cancel_pay);
        cancelPayLayout.findViewById(R.id.btn_cancel).setOnClickListener(this);
        cancelPayLayout.findViewById(R.id.btn_confirm).setOnClickListener(this);
    }
    public void disablePayButton() {
        payButton.setEnabled(false);
    }
    final void enablePayButton() {
        payButton.setEnabled(true);
    }

    /**
     * Only posts EnablePayRunnable on the pay button, which re-enables it one second later. The
     * countdown itself is started in showAtLocation.
     */
    public void startCountdown(){
         payButton.postDelayed(EnablePayRunnable.create(this), 1000);
    }
    @Override
    public void onClick(View v) {
        // Every click is tracked first, keyed by this class's simple name and the view id.
        EventTracker.getInstance().trackClick(getClass().getSimpleName(),v.getId());
        switch (v.getId()) {
            // Cancel inside the overlay dismisses the popup, which also stops the countdown, and
            // then reports the cancel.
            case R.id.btn_cancel:
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            // Confirm only hides the overlay and leaves the popup open for payment.
            case R.id.btn_confirm:
                cancelPayLayout.setVisibility(View.GONE);
                break;
            case R.id.layout_cash_coupon:
                // The coupon screen opens only when an order is bound and at least one coupon has
                // loaded.
                if (order != null && cashCoupons !=null && cashCoupons.size()>0) {
                    UseCashCouponActivity.start(activity, order.getCashCouponId(), order.getOrderNumber());
                }
                break;
            case R.id.btn_cancel_pay:
                showCancelPay();
                break;
            case R.id.btn_pay:
                if (listener != null) {
                    listener.onPay();
                }
                break;
        }
    }

    public void showCancelPay() {
        cancelPayLayout.setVisibility(View.VISIBLE);
    }

    public void bindOrder(EHOrder order) {
        this.order = order;
        descriptionText.setText(order.getDescription());
        // The balance can be used only when it covers the full pay amount. For example, a balance
        // of 500 against a payMoney of 800 marks it unusable and labels the button with the other
        // payment method.
        boolean canUseBalance = order.getBalance()>=order.getPayMoney();
        String balance = canUseBalance?
                "<font color='#9B9B9B'>余额剩余</font><font color='#4A4A4A'> "+ StringUtil.formatCents(order.getBalance()) +"</font><font color='#9B9B9B'> 元 (可使用)</font>":
                "<font color='#9B9B9B'>余额剩余</font><font color='#4A4A4A'> "+ StringUtil.formatCents(order.getBalance()) +"</font><font color='#9B9B9B'> 元 (余额不足，不可使用)</font>";
        balanceText.setText(Html.fromHtml(balance));
        String amount = StringUtil.formatCents(order.getTotalAmount())+"元";
        amountText.setText(amount);
        String payText = canUseBalance?
                "确认付款"+StringUtil.formatCents(order.getPayMoney())+"元 (使用余额)":
                "确认付款"+StringUtil.formatCents(order.getPayMoney())+"元 (微信支付)" ;

        payButton.setText(payText);
        // Progress and max both come from the order's valid times.
        countdownView.setProgress(this.order.getValidTime());
        countdownView.setMax(this.order.getMaxValidTime());
        // A positive coupon amount is shown with the arrow. Otherwise the tips reflect whether
        // coupons have loaded and the list is non-empty.
        if (order.getCashCouponMoney() > 0) {
            String cashCoupon = StringUtil.formatCents(order.getCashCouponMoney());
            cashCouponText.setText(cashCoupon);
            cashCouponText.setVisibility(View.VISIBLE);
            cashCouponTips.setVisibility(View.GONE);
            cashCouponArrow.setVisibility(View.VISIBLE);
        } else {
            if (cashCoupons != null && !cashCoupons.isEmpty()) {
                cashCouponTips.setText("未选现金券");
                cashCouponArrow.setVisibility(View.VISIBLE);
            } else {
                cashCouponTips.setText("暂无现金券");
                cashCouponArrow.setVisibility(View.GONE);
            }
            cashCouponTips.setVisibility(View.VISIBLE);
            cashCouponText.setVisibility(View.GONE);
        }
        // Status 1 locks the coupon row after the branch above, so it overrides any arrow shown
        // there.
        if (order.getStatus() == 1) {
            cashCouponLayout.setClickable(false);
            cashCouponArrow.setVisibility(View.GONE);
        }
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Showing needs a live activity and an attached parent. Otherwise a popup that is already
        // showing is dismissed instead.
        if (activity != null && !activity.isFinishing() && parent.getWindowToken()!=null) {
            super.showAtLocation(parent, gravity, x, y);
            if (order != null) {
                countdownView.start();
            }
        } else {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        // The countdown is stopped on every dismissal, including the cancel path. The progress it
        // returns is not used.
        countdownView.stopAndGetProgress();
        super.dismiss();
    }

    private void loadCashCoupons() {
        // Asks for page 1 and reports success to onCashCouponsLoaded. No failure listener is
        // registered, so a failed request leaves cashCoupons as it was.
        CashCouponListRequest request = new CashCouponListRequest(2);
        request.setPageIndex(1);
        request.registerListener(0,CashCouponResponseListener.create(this),null);
        request.submit();
    }

    final void onCashCouponsLoaded(int type, List<CashCouponEntity> entities) {
        cashCoupons = entities;
        // Only the tip text changes here; the arrow keeps the visibility that bindOrder last set.
        if (cashCoupons == null || cashCoupons.isEmpty()) {
            cashCouponTips.setText("暂无现金券");
        } else {
            cashCouponTips.setText("未选现金券");
        }

    }

    public void setListener(PayActionListener listener) {
        this.listener = listener;
    }
}
