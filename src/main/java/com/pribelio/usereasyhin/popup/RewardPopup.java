/*
 * Dialog popup for entering a reward amount and an optional message. Confirm, or a matching editor
 * action on the amount field, runs initView's validation. If that passes, submit converts the
 * amount to whole hundredths, passes it with the message to OnRewardSubmitListener and closes the
 * popup. Cancel closes without submitting.
 */
package com.pribelio.usereasyhin.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.utils.EHUtils;
import com.pribelio.usereasyhin.utils.ToastUtil;

public class RewardPopup extends BasePopupWindow implements View.OnClickListener {

    private OnRewardSubmitListener listener;
    private EditText textInput, moneyInput;

    public RewardPopup(Context context, OnRewardSubmitListener listener) {
        super(context);
        this.listener = listener;
        // Runs after the base constructor's initWindow, so this background replaces the
        // transparent one set there.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#88000000")));
    }

    @Override
    protected View createContentView() {
        View contentView = View.inflate(getContext(), R.layout.window_reward, null);

        // set click listeners
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        // Cancel and confirm share this class's onClick; any click other than confirm closes the
        // popup.
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(this);

        textInput = (EditText) contentView.findViewById(R.id.et_reward_text);
        moneyInput = (EditText) contentView.findViewById(R.id.et_reward_money);
        SpannableString string = new SpannableString("表心意感谢医生");
        // The hint is drawn at 18dip, whatever size the field's own text uses.
        string.setSpan(new AbsoluteSizeSpan(18, true), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneyInput.setHint(new SpannableString(string));
        moneyInput.setOnEditorActionListener(RewardEditorActionListener.create(this));

        return contentView;
    }

    final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case android.view.KeyEvent.KEYCODE_BACK:
                if (initView()) {
                    submit();
                }
                break;
        }
        // Returns false even after a submit, leaving the action unconsumed.
        return false;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Focus goes to the amount field each time the popup is shown this way.
        moneyInput.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            if (initView()) {
                submit();
            }
        } else {
            dismissWindow();
        }

    }

    /**
     * Returns true only for a parseable amount from 0.01 to 9999999, and shows a toast for each
     * rejection. For example, "" fails the length check, "abc" throws and is caught, "0.005" and
     * "-3" fall below 0.01, and "12.5" passes.
     */
    private boolean initView() {
        try {
        if (moneyInput.getText().length() == 0) {
            ToastUtil.showShort("金额不能为空");
            return false;
        } else if (Float.parseFloat
                (moneyInput.getText().toString()) == 0 ||
                Float.parseFloat(moneyInput.getText().toString
                        ()) < 0.01f
                || Float.parseFloat
                (moneyInput.getText().toString()) > 9999999) {
            ToastUtil.showShort("输入的金额无效");
            return false;
        }
        } catch (NumberFormatException e) {
            ToastUtil.showShort("输入的金额无效");
            return false;
        }
        return true;
    }

    private void submit() {
        String text = textInput.getText().toString().trim();
        // A blank or whitespace-only message is replaced by a default text.
        if (EHUtils.isNullOrEmpty(text)) {
            text = "给您点赞，棒棒哒！";
        }
        // Parses the same text that initView already accepted, so no NumberFormatException is
        // expected here.
        float money = Float.valueOf(moneyInput.getText().toString());
        // Rounded to whole fen, e.g. 12.5 gives 1250 and 0.29 gives 29 (a plain cast would give 28,
        // as 0.29f * 100 is just under 29). The upper bound gives 999999900, which still fits in an
        // int.
        int moneyPay = Math.round(money * 100);
        // The listener is optional. The popup closes either way through dismissWindow, so the
        // state listener's onDismiss is not called.
        if (listener != null) listener.onRewardSubmitted(text, moneyPay);
        dismissWindow();
    }

    public interface OnRewardSubmitListener {
        void onRewardSubmitted(String text, int money);
    }
}
