/*
 * Stand-in for com.tencent.android.tpush.XGPushManager of the Tencent XG push SDK (信鸽), because that SDK is a
 * vendor jar that no package registry serves and its push servers are out of reach.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

/**
 * Registration, tags and notification clicks, done on the device: the device token is made here (40 random hex
 * digits, kept in preferences, the same on every later registration), tags are kept in preferences, and results
 * reach the callback (on the main thread) and the app's receiver. Messages come in through XGPushLocalChannel.
 */
public class XGPushManager {
    private static final String KEY_TAGS = "tags";

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        final Context app = context.getApplicationContext();
        SharedPreferences prefs = XGPushConfig.prefs(app);
        String token = prefs.getString(XGPushConfig.KEY_TOKEN, null);
        if (token == null) {
            byte[] bytes = new byte[20];
            new SecureRandom().nextBytes(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            token = hex.toString();
            prefs.edit().putString(XGPushConfig.KEY_TOKEN, token).commit();
        }
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onSuccess(deviceToken, 0);
            }
            XGPushBaseReceiver.broadcast(app, XGPushBaseReceiver.ACTION_FEEDBACK,
                    new Intent().putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_REGISTER));
        });
    }

    public static void setTag(Context context, String tagName) {
        changeTag(context, tagName, true);
    }

    public static void deleteTag(Context context, String tagName) {
        changeTag(context, tagName, false);
    }

    private static void changeTag(Context context, String tagName, boolean add) {
        Context app = context.getApplicationContext();
        SharedPreferences prefs = XGPushConfig.prefs(app);
        Set<String> tags = new HashSet<>(prefs.getStringSet(KEY_TAGS, new HashSet<String>()));
        if (add) {
            tags.add(tagName);
        } else {
            tags.remove(tagName);
        }
        prefs.edit().putStringSet(KEY_TAGS, tags).commit();
        XGPushBaseReceiver.broadcast(app, XGPushBaseReceiver.ACTION_FEEDBACK, new Intent()
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE,
                        add ? XGPushBaseReceiver.TYPE_SET_TAG : XGPushBaseReceiver.TYPE_DELETE_TAG)
                .putExtra(XGPushBaseReceiver.EXTRA_TAG, tagName));
    }

    /**
     * The push notification that opened this activity, or null. The answer is given once per tap (the tap's data is
     * taken off the intent), and the receiver hears onNotifactionClickedResult.
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.hasExtra(XGPushLocalChannel.EXTRA_CLICKED)) {
            return null;
        }
        String customContent = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM);
        intent.removeExtra(XGPushLocalChannel.EXTRA_CLICKED);
        XGPushBaseReceiver.broadcast(activity.getApplicationContext(), XGPushBaseReceiver.ACTION_FEEDBACK,
                new Intent().putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_CLICKED)
                        .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM, customContent));
        return new XGPushClickedResult(customContent);
    }
}
