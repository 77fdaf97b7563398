/*
 * Keeps one handler on the main thread and one on a background thread named "working", reached
 * through static methods. init must run before any post method, since each of them reads the
 * instance it creates. Tasks on the background handler run one at a time in posting order.
 */
package com.pribelio.common.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 管理多线程
 */
public class ThreadUtils {

    private static ThreadUtils sInstance;
    private Handler mUiHandle;
    private Handler mWorkingHandle;

    private ThreadUtils() {
        mUiHandle = new Handler(Looper.getMainLooper());
        HandlerThread workingThread = new HandlerThread("working");
        workingThread.start();
        mWorkingHandle = new Handler(workingThread.getLooper());
    }

    public static void init() {
        // Each call starts a new background thread and replaces the instance.
        sInstance = new ThreadUtils();
    }

    public static void runOnUiHandler(Runnable runnable) {
        sInstance.mUiHandle.post(runnable);
    }

    public static void runOnUiHandler(Runnable runnable, long delayMillis) {
        sInstance.mUiHandle.postDelayed(runnable, delayMillis);
    }

    public static void runOnAsyncHandler(Runnable runnable) {
        sInstance.mWorkingHandle.post(runnable);
    }


    public void release() {
        // Stops the background looper, so runnables posted after this are not run.
        mWorkingHandle.getLooper().quit();
    }
}
