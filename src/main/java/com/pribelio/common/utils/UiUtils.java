package com.pribelio.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

public class UiUtils {

    /** Taps closer together than this count as one. */
    private static final long FAST_CLICK_INTERVAL = 500;

    private static long lastClickTime;

    /**
     * True when the last accepted tap was less than 500 ms ago; otherwise this tap is accepted.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Puts the drawable beside the text: direction 1 left, 2 top, 3 right, 4 bottom.
     */
    public static void setTextViewDrawable(Context context, TextView textView, int drawableRes, int direction) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        textView.setCompoundDrawablesWithIntrinsicBounds(
                direction == 1 ? drawable : null,
                direction == 2 ? drawable : null,
                direction == 3 ? drawable : null,
                direction == 4 ? drawable : null);
    }
}
