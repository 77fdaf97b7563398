/*
 * Application class that configures logging, screen metrics, thread utilities, ShareSDK and the
 * chat helper at startup. It supplies a device token, falling back to the push SDK's token when
 * the base class has none. It keeps a status message in shared preferences until it is taken, and
 * holds a session token in memory only.
 */
package com.pribelio.usereasyhin;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.sharesdk.framework.ShareSDK;

import com.pribelio.common.ui.BasePribeLioApp;
import com.pribelio.common.utils.SharePreferenceUtil;
import com.pribelio.common.utils.ThreadUtils;
import com.pribelio.usereasyhin.hx.HxChatManager;
import com.pribelio.usereasyhin.hx.base.manager.ChatBaseManager;
import com.tencent.android.tpush.XGPushConfig;

import de.greenrobot.dao.query.QueryBuilder;

public class UserPribeLioApp extends BasePribeLioApp {

    public String token;

    /**
     * Created when the class loads; its init(this) call comes last in onCreate.
     */
    public static ChatBaseManager chatHelper = new HxChatManager();

    @Override
    public void onCreate() {
        // Set before super.onCreate(), so any use of appKey during the base class startup sees
        // this value.
        appKey = "conn.service.example";
        super.onCreate();
        com.apkfuns.logutils.LogUtils.configAllowLog = false;
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;

        // Screen metrics go into static fields: metaVersionA gets the width in pixels that
        // BottomDialog uses for its window, and metaVersionB gets the height.
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        density = dm.density;
        metaVersionA = dm.widthPixels;
        metaVersionB = dm.heightPixels;

        ThreadUtils.init();

        ShareSDK.initSDK(this); // 初始化ShareSDK

        this.chatHelper.init(this); // 初始化聊天
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load.
        MultiDex.install(this);
    }

    @Override
    public String getDeviceToken() {
        String deviceToken = super.getDeviceToken();
        // A null or empty token from the base class is replaced by the XGPush token.
        return TextUtils.isEmpty(deviceToken) ? XGPushConfig.getToken(this) : deviceToken;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Keeps a status message that arrived while the app was in the background (ConnectionManager);
     * the next screen the user sees shows it (BaseActivity.onResume).
     */
    public void saveDisabledMessage(String message) {
        SharePreferenceUtil.putString(this, KEY_DISABLED_MESSAGE, message);
    }

    /**
     * The kept status message, or "" when there is none; it is forgotten once taken.
     */
    public String takeDisabledMessage() {
        String message = SharePreferenceUtil.getString(this, KEY_DISABLED_MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            SharePreferenceUtil.remove(this, KEY_DISABLED_MESSAGE);
        }
        return message;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public static float density;

    private static final String KEY_DISABLED_MESSAGE = "disabled_message";
}
