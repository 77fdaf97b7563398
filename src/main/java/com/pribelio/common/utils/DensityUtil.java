package com.pribelio.common.utils;

import android.content.res.Resources;

/**
 * dp to pixels with the screen density, for code that has no Context at hand.
 */
public class DensityUtil {

    public static int dip2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
