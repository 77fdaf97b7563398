/*
 * Stand-in for com.easemob.util.EMLog of the EaseMob (环信) chat SDK 2.x, because that SDK is a vendor jar that no
 * package registry serves. Only the members the app calls are here.
 */
package com.easemob.util;

import android.util.Log;

/** The SDK's log: debug lines only in debug mode (EMChat.setDebugMode), errors always. */
public class EMLog {
    /** Set by EMChat.setDebugMode. */
    public static boolean debugMode;

    public static void d(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
