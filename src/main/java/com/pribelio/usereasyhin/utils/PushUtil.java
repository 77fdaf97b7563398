/*
 * Static wrappers over XGPushManager for registering the device and for adding or removing push
 * tags, each pushing through the application context.
 */
package com.pribelio.usereasyhin.utils;

import android.content.Context;

import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.entity.PatientPeriod;
import com.tencent.android.tpush.XGPushManager;

import java.util.List;

public class PushUtil {
    public static void init(Context context){
    }
    public static void registerPush(Context context){
        // The caller's own context goes to the callback, which keeps it for storing the token.
        XGPushManager.registerPush(context.getApplicationContext(), new PushRegisterCallback(context));
    }
    public static void deleteTags(List<PatientPeriod.Period> periodList) {
        // One tag is removed per period, with its periodName used as the tag.
        for (PatientPeriod.Period period : periodList)
            XGPushManager.deleteTag(UserPribeLioApp.getInstance(),period.periodName);
    }

    /**上传一个tag
     * */
    public static void setTag(String tag){
        XGPushManager.setTag(UserPribeLioApp.getInstance(),tag);
    }
}
