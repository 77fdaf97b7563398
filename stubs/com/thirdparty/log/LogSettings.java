/*
 * Stand-in for com.thirdparty.log.LogSettings, the settings of a log/crash-report SDK the app imports under this
 * (neutral) package name, because no registry serves it and its servers are out of reach. The settings are kept and
 * written to the log (android.util.Log); nothing is collected or sent.
 */
package com.thirdparty.log;

import android.util.Log;

public class LogSettings {
    private static final String TAG = "ThirdPartyLog";

    static boolean debugMode;
    static boolean logEnabled = true;
    static boolean reportEnabled;

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
        Log.i(TAG, "debug mode " + enabled);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
        Log.i(TAG, "log " + enabled);
    }

    public static void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
        Log.i(TAG, "report " + enabled);
    }
}
