/*
 * Keeps one cached object per signed-in user in shared preferences, stored as Gson JSON under the
 * user's uin. A static instance is loaded lazily and dropped when EventBus delivers integer event
 * 1.
 */
package com.pribelio.usereasyhin.utils;

import android.text.TextUtils;

import com.pribelio.common.protocol.GetPersonalInfoRequest;
import com.pribelio.common.utils.SharePreferenceUtil;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.session.UserSession;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

/**
 * 用户个人信息的缓存
 *
 * */
public class UserInfoCache {
    public String value = "";
    public int state;
    public int counter;
    /**
     * Static, so Gson leaves it out of the JSON.
     */
    public static UserInfoCache instance;

    /*
    * 从 SharedPreferences 中读取当前用户的缓存，没有时新建
    * */
    public static void load() {
        GetPersonalInfoRequest.PersonalInfoEntity entity = UserSession.getPersonalInfo();
        String st =null;
        if(entity != null) {
            // Without personal info there is no key, so an empty cache is created.
            st = SharePreferenceUtil.getString(UserPribeLioApp.getInstance(),entity.getUin() + "");
        }
        if(TextUtils.isEmpty(st))
            instance = new UserInfoCache();
        else
            instance = new Gson().fromJson(st,UserInfoCache.class);
    }

    public static UserInfoCache getInstance() {
        if (instance == null)
            load();
        return instance;
    }
    public static void save(UserInfoCache cache){
        if(cache == null)
            return;
        instance = cache;
        // save needs personal info to be present, because its uin forms the key.
        SharePreferenceUtil.putString(UserPribeLioApp.getInstance(),UserSession.getPersonalInfo().getUin() + ""
                ,new Gson().toJson(cache));
    }

    private UserInfoCache() {
        // Gson builds loaded instances through this no-argument constructor too, so every instance
        // registers for events.
        EventBus.getDefault().register(this);
    }

    /**
     * 收到事件 1 时清除缓存并注销
     */
    public void onEventMainThread(Integer code) {
        if (1 == code) {
            // Clearing instance makes the next getInstance load again, possibly for another user.
            instance = null;
            EventBus.getDefault().unregister(this);
        }
    }

}
