/*
 * Enables or disables the coupon exchange button as the code input changes. Any text makes the
 * button clickable with the enabled background and white text. Empty text makes it unclickable
 * with the disabled background and a fixed grey.
 */
package com.pribelio.usereasyhin.activity;

import android.graphics.Color;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.ui.voice.SimpleTextWatcher;

class CashCouponTextWatcher extends SimpleTextWatcher {
    final CashCouponActivity activity;

    CashCouponTextWatcher(CashCouponActivity cashCouponActivity) {
        super();
        activity = cashCouponActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the activity's codeInput rather than the s parameter. Only the length matters, so
        // whitespace alone still enables the button.
        if (activity.codeInput.getText().toString().length() > 0) {
            activity.exchangeButton.setBackgroundResource(R.drawable.shape_exchange_enable);
            // -1 is the ARGB int 0xFFFFFFFF, opaque white.
            activity.exchangeButton.setTextColor(-1);
            activity.exchangeButton.setClickable(true);
        } else {
            activity.exchangeButton.setBackgroundResource(R.drawable.shape_exchange_disable);
            activity.exchangeButton.setTextColor(Color.parseColor("#9B9B9B"));
            activity.exchangeButton.setClickable(false);
        }
    }
}
