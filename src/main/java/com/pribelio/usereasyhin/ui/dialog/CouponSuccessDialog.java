/*
 * Non-cancelable notice with a message and one confirm button. The constructor inflates the layout
 * and finds the views before disabling cancel, so showMessage can set the text and show the dialog
 * in one call. Confirm runs the listener and then dismisses, but only when a listener is set;
 * without one, the click does nothing and the dialog stays up.
 */
package com.pribelio.usereasyhin.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bbmm.share.R;

/**
 * 待使用兑换券领取成功
 *
 */
public class CouponSuccessDialog extends Dialog implements View.OnClickListener {

    private TextView confirmView;
    private TextView messageView;
    private ConfirmListener listener;

    public CouponSuccessDialog(Context context) {
        this(context, R.style.no_title_dialog);
    }

    public CouponSuccessDialog(Context context, int theme) {
        super(context, theme);
        initViews();
        setNotCancelable();
    }

    public void initViews() {
        setContentView(R.layout.dialog_coupon_exchange_success);

        confirmView = (TextView) findViewById(R.id.btn_confirm);
        confirmView.setOnClickListener(this);
        messageView = (TextView) findViewById(R.id.text);
    }

    private void setNotCancelable() {
        this.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onConfirm();
            dismiss();
        }
    }

    /**
     * The text is set before show, so it is in place when the dialog appears.
     */
    public void showMessage(String msg) {
        messageView.setText(msg);
        this.show();
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * 确认按钮的回调接口
     *
     */
    public interface ConfirmListener {
        void onConfirm();
    }
}
