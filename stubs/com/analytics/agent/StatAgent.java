/*
 * Stand-in for com.analytics.agent.StatAgent, an analytics SDK the app imports under this (neutral) package name,
 * because no registry serves it and its servers are out of reach. Events are only written to the log
 * (android.util.Log); nothing is sent anywhere.
 */
package com.analytics.agent;

import android.util.Log;

public class StatAgent {
    private static final String TAG = "AnalyticsAgent";

    /** Records an event (e.g. a page id) with a value. */
    public static void onEvent(String eventId, String value) {
        Log.d(TAG, "event " + eventId + " = " + value);
    }
}
