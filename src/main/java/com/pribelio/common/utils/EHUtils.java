package com.pribelio.common.utils;

import android.content.Context;

public class EHUtils {

    /**
     * dp to pixels with the density of the given context's screen.
     */
    public static int dipToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
