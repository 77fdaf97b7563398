/*
 * Stand-in for com.tencent.android.tpush.XGPushConfig of the Tencent XG push SDK (信鸽), because that SDK is a vendor
 * jar that no package registry serves and its push servers are out of reach.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {
    static final String KEY_TOKEN = "token";

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("xg_push_standin", Context.MODE_PRIVATE);
    }

    /** The device token made at registration, or null before the first registration. */
    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }
}
