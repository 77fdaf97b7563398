/*
 * Stand-in for com.easemob.chat.EMChat of the EaseMob (环信) chat SDK 2.x, because that SDK is a vendor jar that no
 * package registry serves and its cloud is out of reach. Only the members the app calls are public.
 */
package com.easemob.chat;

import android.content.Context;

import com.easemob.util.EMLog;

/**
 * The chat SDK's entry point. The session is the stored user name and password (kept in the app's preferences):
 * with both set the user counts as logged in, as with the SDK's automatic login.
 */
public class EMChat {
    private static final EMChat instance = new EMChat();

    private Context appContext;

    public static EMChat getInstance() {
        return instance;
    }

    /**
     * Opens the local chat storage; the other calls need it. A second call for the same application does nothing;
     * a new application (a new process, or a new test under Robolectric) starts afresh.
     */
    public synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (app != appContext) {
            appContext = app;
            EMChatManager.getInstance().open(app);
        }
    }

    public Context getAppContext() {
        return appContext;
    }

    /** Debug mode makes EMLog write debug lines. */
    public void setDebugMode(boolean debugMode) {
        EMLog.debugMode = debugMode;
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }

    /** Sets the stored user name of the session. */
    public void setUserName(String username) {
        EMChatManager.getInstance().prefs().edit().putString(EMChatManager.KEY_USER, username).commit();
    }

    /** Sets the stored password of the session. */
    public void setPassword(String password) {
        EMChatManager.getInstance().prefs().edit().putString(EMChatManager.KEY_PASSWORD, password).commit();
    }
}
