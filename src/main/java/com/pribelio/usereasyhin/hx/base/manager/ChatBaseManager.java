package com.pribelio.usereasyhin.hx.base.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.pribelio.usereasyhin.hx.base.helper.HxHelper;
import com.pribelio.usereasyhin.hx.base.helper.MessageNotifier;

import java.util.List;

/**
 * Sets up the chat SDK for the app and holds the chat account. The one instance is the last one built
 * (UserPribeLioApp builds an HxChatManager); subclasses fill in the hooks.
 */
public abstract class ChatBaseManager {
    private static final String KEY_USERNAME = "hx_username";
    private static final String KEY_PASSWORD = "hx_password";

    private static ChatBaseManager instance;

    /** Set by init. */
    public Context appContext;
    protected HxHelper hxHelper;
    protected MessageNotifier notifier;
    private String username;
    private String password;
    private boolean initialized;

    public ChatBaseManager() {
        instance = this;
    }

    public static ChatBaseManager getInstance() {
        return instance;
    }

    /**
     * Starts the SDK (in the app's chat process only, see HxHelper.getAppProcessName), applies the options, builds
     * the notifier and registers the listeners. A second call with the same context does nothing.
     *
     * @return false when this is not the chat process
     */
    public synchronized boolean init(Context context) {
        if (initialized && appContext == context) {
            return true;
        }
        appContext = context;
        hxHelper = createHxHelper();
        String processName = getProcessName(context, android.os.Process.myPid());
        if (processName == null || !processName.equalsIgnoreCase(hxHelper.getAppProcessName())) {
            return false;
        }
        EMChat.getInstance().init(context);
        EMChat.getInstance().setDebugMode(hxHelper.isDebugMode());
        initOptions();
        notifier = createNotifier();
        notifier.init(appContext);
        notifier.setNotificationProvider(getNotificationProvider());
        initListener();
        initialized = true;
        return true;
    }

    private static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    protected abstract HxHelper createHxHelper();

    public HxHelper getHxHelper() {
        return hxHelper;
    }

    protected void initOptions() {
        EMChatManager.getInstance().getChatOptions().setUseRoster(hxHelper.useRoster());
    }

    /** Subclasses register their SDK listeners here. */
    protected void initListener() {
    }

    /** The texts of the notifier; null gives its defaults. */
    protected MessageNotifier.NotificationProvider getNotificationProvider() {
        return null;
    }

    public MessageNotifier createNotifier() {
        return new MessageNotifier();
    }

    public MessageNotifier getNotifier() {
        return notifier;
    }

    /** Logs out of the chat; the stored password is dropped. The callback may be null. */
    public void logout(EMCallBack callback) {
        setPassword(null);
        EMChatManager.getInstance().logout(callback);
    }

    /** The chat account's user name. */
    public String getAccountName() {
        if (username == null) {
            username = prefs().getString(KEY_USERNAME, null);
        }
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
        prefs().edit().putString(KEY_USERNAME, username).apply();
    }

    public void setPassword(String password) {
        this.password = password;
        prefs().edit().putString(KEY_PASSWORD, password).apply();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(appContext);
    }
}
