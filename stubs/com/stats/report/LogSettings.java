/*
 * Stand-in for com.stats.report.LogSettings, an error-report SDK the app imports under this (neutral) package name,
 * because no registry serves it and its servers are out of reach. Reports are only written to the log
 * (android.util.Log); nothing is sent anywhere.
 */
package com.stats.report;

import android.content.Context;
import android.util.Log;

public class LogSettings {
    private static final String TAG = "StatsReport";

    /** Reports an error message. */
    public static void reportError(Context context, String error) {
        Log.e(TAG, "error " + error);
    }
}
