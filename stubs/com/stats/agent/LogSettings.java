/*
 * Stand-in for com.stats.agent.LogSettings, an analytics SDK the app imports under this (neutral) package name,
 * because no registry serves it and its servers are out of reach. Events are only written to the log
 * (android.util.Log); nothing is sent anywhere.
 */
package com.stats.agent;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class LogSettings {
    private static final String TAG = "StatsAgent";

    /** Records an event with its key/value attributes. */
    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.d(TAG, "event " + eventId + " " + attributes);
    }
}
