// Stand-in for LogUtils of com.apkfuns.logutils (pengwei1024/LogUtils), because no registry serves
// that library: the members the code calls, logging through android.util.Log.
package com.apkfuns.logutils;

import android.util.Log;

public final class LogUtils {

    /** Logging is on unless the app turns it off. */
    public static boolean configAllowLog = true;

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(Object msg) {
        if (configAllowLog) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg, Object... args) {
        if (configAllowLog) {
            Log.d(TAG, format(msg, args));
        }
    }

    public static void i(String msg, Object... args) {
        if (configAllowLog) {
            Log.i(TAG, format(msg, args));
        }
    }

    public static void w(String msg, Object... args) {
        if (configAllowLog) {
            Log.w(TAG, format(msg, args));
        }
    }

    public static void e(String msg, Object... args) {
        if (configAllowLog) {
            Log.e(TAG, format(msg, args));
        }
    }

    /**
     * Text without arguments is logged as it is, so a '%' in it needs no escaping.
     */
    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }
}
