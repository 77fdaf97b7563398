/*
 * Wraps one private preferences file for reading and writing typed values and defines the key
 * names used with it. Every method first obtains the file through getSharedPreferences. When the
 * context is null, a method does nothing or returns a fallback. Writes use apply, so they update
 * the in-memory values at once and reach disk in the background.
 */
package com.pribelio.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * SharedPreference的操作
 */
public class SharePreferenceUtil {
    /**
     * Name of the single preferences file that every method here reads and writes.
     */
    private static final String PRIBELIO = "pribelio";

    //USER
    public static final String USER_ID = "user_id";
    public static final String USER_UIN = "user_uin";
    public static final String SESSION_NUM1 = "session_num1";
    public static final String SESSION_NUM2 = "session_num2";
    public static final String KEY_PATIENT_TYPE = "key_patient_type";

    //GUIDE
    public static final String KEY_HOME_GUIDE = "home_guide";
    public static final String KEY_HOME_CONSULT_GUIDE = "home_consult_guide";
    public static final String KEY_EMERGENCY_GUIDE = "home_emergency_guide";
    public static final String KEY_FREE_CONSULT_GUIDE = "free_consult_guide";

    public static final String KEY_DEVICE_TOKEN = "device_token";
    public static final String KEY_UPDATE_PERIOD = "update_period";
    public static final String KEY_SHOW_WELCOME_PAGER = "is_show_welcome_pager_4.1";

    public static final String KEY_LAST_VERSION_CODE = "last_version_code";

    public static final String KEY_PRAISE_LIST = "praise_list";
    public static final String KEY_VALIDATE_PHONE = "validate_phone";

    public static final String KEY_APPEAL_GUIDE = "appeal_guide";

    //MLAYOUT list
    public static final String KEY_MLAYOUT_DOCTOR_LIST = "key_mlayout_doctor_list";
    public static final String KEY_MLAYOUT_ENCYCLOPEDIA = "key_mlayout_encyclopedia";

    /**
     * 获取SharedPreferences
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        // Stays null for a null context, and every other method checks for that.
        SharedPreferences preferences = null;
        if (context != null) {
            preferences = context.getSharedPreferences(PRIBELIO, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * 获取boolean
     */
    public static boolean getBoolean(Context context, String key) {
        // A null context returns false here; the three-argument overload would give false too.
        if (context == null) {
            return false;
        }

        return getBoolean(context, key, false);
    }

    /**
     * 获取boolean
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences == null) {
            // Returns false rather than defaultValue when the context is null, so getBoolean(null,
            // key, true) gives false.
            return false;
        }

        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * 保存boolean
     */
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // apply reports no failure, but the new value is visible to reads at once.
        editor.apply();
    }

    /**
     * 保存String
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 获取String
     */
    public static String getString(Context context, String key) {
        // A missing key, a null context and a stored empty value all give the empty string.
        String result = "";
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences == null) {
            return result;
        }
        result = preferences.getString(key, result);
        return result;
    }

    /**
     * 保存 int
     */
    public static void putInt(Context context, String key, int value) {
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * 获取int
     */
    public static int getInt(Context context, String key) {
        // A missing key reads as 0.
        return getInt(context, key, 0);
    }

    /**
     * 获取int
     */
    public static int getInt(Context context, String key, int defaultValue) {
        // Starting from defaultValue makes a null context return the default, unlike getBoolean.
        int result = defaultValue;
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences != null) {
            result = preferences.getInt(key, defaultValue);
        }
        return result;
    }

    /**
     * 保存long
     */
    public static void putLong(Context context, String key, long value) {
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * 获取long
     */
    public static long getLong(Context context, String key) {
        // A missing key or a null context gives 0.
        long result = 0;
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences != null) {
            result = preferences.getLong(key, 0L);
        }
        return result;
    }

    /**
     * 保存set
     */
    public static void putStringSet(Context context, String key, Set<String> value) {
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(key, value);
        editor.apply();
    }

    /**
     * 获取Set<String>
     */
    public static Set<String> getStringSet(Context context, String key) {
        // A missing key or a null context gives a new empty set rather than null.
        Set<String> result = new HashSet<String>();
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences == null) {
            return result;
        }
        result = preferences.getStringSet(key, result);
        return result;
    }

    /**
     * 删除已存的数据
     */
    public static void remove(Context context, String key) {
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // Removing a key that was never stored has no effect.
        editor.remove(key);
        editor.apply();
    }


    /**
     * 清除USER_UIN和会话数据，保留USER_ID
     */
    public static void clearAllWithOutUserId(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences == null) {
            return;
        }
        // Removes the UIN and both session numbers in one edit so they are cleared together, while
        // USER_ID and every other key stay.
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(USER_UIN);
        editor.remove(SESSION_NUM1);
        editor.remove(SESSION_NUM2);
        editor.apply();
    }
}
