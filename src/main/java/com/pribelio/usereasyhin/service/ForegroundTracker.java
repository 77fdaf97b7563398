/*
 * Tracks whether the app is in the foreground through static state set by setForeground, and holds
 * back UI work until the app is visible on a page other than WelcomeActivity, WelcomePagerActivity
 * and WXEntryActivity. A lazily created singleton owns the two task queues. A switch to the
 * foreground more than 20 s after the last change refreshes login, config, system messages and
 * tips.
 */
package com.pribelio.usereasyhin.service;

import android.app.Activity;

import com.apkfuns.logutils.LogUtils;
import com.pribelio.common.utils.ActivityManager;
import com.pribelio.common.utils.ThreadUtils;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.activity.WelcomeActivity;
import com.pribelio.usereasyhin.activity.WelcomePagerActivity;
import com.pribelio.usereasyhin.session.NotificationHelper;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.utils.ConfigManager;
import com.pribelio.usereasyhin.utils.HomeTabTips;
import com.pribelio.usereasyhin.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

public class ForegroundTracker {

    private List<Runnable> uiTasks =new ArrayList<Runnable>();
    private List<Runnable> asyncTasks = new ArrayList<Runnable>();

    private ForegroundTracker() {
    }

    private void runPendingUiTasks() {
        for (Runnable r : uiTasks) {
            ThreadUtils.runOnUiHandler(r);
        }
        uiTasks.clear();
    }

    private void runPendingAsyncTasks() {
        for(Runnable r:asyncTasks) {
            ThreadUtils.runOnAsyncHandler(r);
        }
        asyncTasks.clear();
    }

    private static ForegroundTracker instance;
    private static boolean isForeground;
    private static long lastChangeTime;

    private static ForegroundTracker getInstance() {
        if (instance == null) {
            instance = new ForegroundTracker();
        }
        return instance;
    }

    public static void setForeground(boolean fg) {
        long now = System.currentTimeMillis();
        // lastChangeTime updates on every call. If the app goes to the background at t and returns
        // at t+15 s, nothing is refreshed; if it returns at t+25 s, onEnterForeground runs.
        if (!isForeground && fg && now - lastChangeTime > 20000) {
            LogUtils.d("从后台切换到前台");
            onEnterForeground();
        }
        lastChangeTime = now;
        isForeground = fg;
        // Queued tasks wait while an excluded page is showing. UI tasks run on a call with fg
        // true, and async tasks on a call with fg false.
        if (isNormalPage()) {
            if (fg && getInstance().uiTasks.size() > 0) {
                getInstance().runPendingUiTasks();
            }
            if (!fg && getInstance().asyncTasks.size() > 0) {
                getInstance().runPendingAsyncTasks();
            }
        }
    }

    public static boolean isForeground() {
        return isForeground;
    }

    /**
     * The task runs at once only when the app is visible on a normal page; otherwise it waits for
     * the next setForeground(true) on a normal page, and queued tasks keep their order.
     */
    public static void postWhenForeground(Runnable r) {
        if (isForeground && isNormalPage()) {
            ThreadUtils.runOnUiHandler(r);
        } else {
            getInstance().uiTasks.add(r);
        }
    }

    private static boolean isNormalPage() {
        Activity curActivity = ActivityManager.getInstance().currentActivity();
        if (curActivity instanceof WelcomeActivity || curActivity instanceof WelcomePagerActivity ||
                curActivity instanceof WXEntryActivity) {
            return false;
        }
        return true;
    }

    /**
     * Session, config and system-message refreshes need personal info, while the bottom tips are
     * fetched in every case.
     */
    private static void onEnterForeground() {
        if (UserSession.hasPersonalInfo()) {
            UserSession.startAutoLogin();
            ConfigManager.init(UserPribeLioApp.getInstance());
            NotificationHelper.requestSystemMessage(UserPribeLioApp.getInstance());
        }
        HomeTabTips.fetchBottomTipsAsync();
    }
}
