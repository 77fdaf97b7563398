/*
 * Sends QueryActivityTypeRequest for users who have personal info. A status of 1 in the response
 * leads to a cash coupon dialog on the current activity, posted once the app is in the foreground.
 */
package com.pribelio.usereasyhin.utils;

import android.app.Activity;

import com.apkfuns.logutils.LogUtils;
import com.pribelio.common.utils.ActivityManager;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.request.QueryActivityTypeRequest;
import com.pribelio.usereasyhin.service.ForegroundTracker;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.ui.dialog.CashCouponDialog;

public class SyncUtils {
	public static void syncPendingData() {
		if (UserSession.hasPersonalInfo()) {
            QueryActivityTypeRequest request = new
                    QueryActivityTypeRequest(UserPribeLioApp.getInstance().getSessionUserId());
			// Both listeners are shared singletons, registered under id 0.
			request.registerListener(0, SyncSuccessListener.getInstance(),
                    SyncFailureListener.getInstance());
			request.submit();
		}
	}

	/**
	 * 同步数据成功之后的回调
	 * @param requestId 请求id
	 * @param statusId 服务器返回的状态
	 */
	static void handleSyncSuccess(int requestId, Integer statusId) {
		// Only status 1 shows a dialog, and that status value is passed on as the coupon id.
		if (statusId == 1) {
			postDialog(statusId);
		}
	}

	static void handleSyncFailure(int requestId, int errorType, int errorCode, String message) {
		LogUtils.d(message);
	}

	public static void postDialog(int couponId) {
		Runnable dialogRunnable = ShowDialogTask.create(couponId);
		// Deferred through ForegroundTracker, so the dialog is built only when the app is in the
		// foreground.
		ForegroundTracker.postWhenForeground(dialogRunnable);
	}

	static void showStatusDialog(int couponId) {
		// Uses whichever activity is current at the moment the task runs, not when it was posted.
		Activity activity = ActivityManager.getInstance().currentActivity();
		CashCouponDialog dialog = new CashCouponDialog(activity);
		dialog.setOwnerActivity(activity);
		dialog.setCouponId(couponId);
		dialog.show();
	}
}
