/*
 * Stand-in for com.analytics.agent.LogSettings, an analytics SDK the app imports under this (neutral) package name,
 * because no registry serves it and its servers are out of reach. Events are only written to the log
 * (android.util.Log); nothing is sent anywhere.
 */
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public class LogSettings {
    private static final String TAG = "AnalyticsAgent";

    /** Records an event by its id. */
    public static void recordEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }
}
