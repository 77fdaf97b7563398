/*
 * Two static checks on the Android runtime. isAppOnForeground first requires this package to own
 * the top activity of the most recent task. It then requires a process named after the package
 * that the system rates as foreground. isMainThread tests whether the caller runs on the main
 * looper's thread.
 */
package com.pribelio.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import java.util.Iterator;
import java.util.List;

public class AppUtils {

	public static boolean isAppOnForeground(Context context) {
		boolean onForeground = false;
		boolean backgroudRunning = false;
		if (context != null) {
			try {
				ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				if (activityManager != null) {
					String packageName = context.getPackageName();
					// Only the first entry is read; the list comes most recent first, so its top
					// activity shows which package is in front.
					List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(10);
					if (tasksInfo != null && tasksInfo.size() > 0) {
						String topActivityInPackageName = tasksInfo.get(0).topActivity.getPackageName();
						if(packageName.equals(topActivityInPackageName)) {
							List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
							if(procList != null) {
								Iterator iterator = procList.iterator();

								while(iterator.hasNext()) {
									ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo)iterator.next();
									// 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND, so a
									// match needs both the package's process name and foreground
									// importance.
									if(processInfo.processName.equals(packageName) && processInfo.importance == 100) {
										return true;
									}
								}
								return backgroudRunning;
							}
							return false;
						}
						// The top activity belongs to another package, so the app is not in front.
						backgroudRunning = false;
						return backgroudRunning;
					}
				}
			} catch (Exception e) {
                onForeground = false;
				e.printStackTrace();
			}
		}
        // Reached on a null context, a null activity manager, an empty task list or a caught
        // exception; onForeground is false on each.
        backgroudRunning = onForeground;
		return backgroudRunning;
	}

    public static boolean isMainThread() {
        // True only when the calling thread is the main looper's thread, the UI thread.
        return (Thread.currentThread() == Looper.getMainLooper().getThread());
    }
}
