/*
 * Runs the app update check in two network steps and decides whether to show the update dialog.
 * checkUpdate submits the version request. A plain success or a network failure ends with integer
 * event 3 on EventBus. A fail response that carries a version entity goes on to fetchUpdatePeriod,
 * which asks the server for the reminder period. checkUpdatePeriod then compares the time since
 * the last reminder with that period, using the reminder state kept as JSON under "update_period"
 * in shared preferences, and either shows the dialog on the current activity or posts event 3.
 */
package com.pribelio.usereasyhin.utils;

import android.content.Context;

import com.pribelio.common.protocol.AppAutoUpdateRequest;
import com.pribelio.common.protocol.GetUpdatePeriodRequest;
import com.pribelio.common.utils.ActivityManager;
import com.pribelio.common.utils.SharePreferenceUtil;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.activity.HomePageActivity;
import com.pribelio.usereasyhin.entity.UpdatePeriod;
import com.pribelio.usereasyhin.ui.dialog.AppUpdateDialog;
import com.pribelio.usereasyhin.ui.dialog.AppUpdateDialog.UpdateCancelListener;
import com.google.gson.Gson;

import android.text.TextUtils;

import de.greenrobot.event.EventBus;

/**
 * 请求更新相关管理类
 */
public class AppUpdateManager {
    public static void checkUpdate(UpdateCancelListener cancelListener) {
        AppAutoUpdateRequest ver = new AppAutoUpdateRequest(UserPribeLioApp.getInstance());
        // The request always carries the fixed user id "pribelio_tourist".
        ver.setUserId("pribelio_tourist");
        ver.registerListener(1,
                new UpdateSuccessListener(),
                new UpdateFailListener());
        // Only this fail response back goes on to the period check; the success listener and the
        // failure listener just post event 3.
        ver.registerFailResponseBack(1,new UpdateFailBack(cancelListener));
        ver.submit();
    }

    /**
     * 检查是否存在更新期限
     */
     static void fetchUpdatePeriod(final AppAutoUpdateRequest.VersionEntity entity, final UpdateCancelListener cancelListener) {
        GetUpdatePeriodRequest periodRequest = new GetUpdatePeriodRequest(UserPribeLioApp.getInstance());
        periodRequest.registerListener(0,
                new UpdatePeriodSuccessListener(entity, cancelListener),
                new UpdatePeriodFailListener());
        periodRequest.submit();
    }

    /**
     * 校验更新期限，若距离上次提醒更新已经超过一个期限周期，就再次提醒用户更新
     *
     * @param versionEntity 版本更新实体
     * @param updatePeriod  更新期限
     */
     static void checkUpdatePeriod( AppAutoUpdateRequest.VersionEntity versionEntity, long updatePeriod,
                                          final UpdateCancelListener cancelListener) {
        String json = SharePreferenceUtil.getString(UserPribeLioApp.getInstance(), "update_period");
        Gson gson = new Gson();
        // Example of the rule below: with a stored start of 1000 ms and a period of 500, a check
        // at 1400 (400 elapsed) posts event 3 and keeps the start, while a check at 1600 (600
        // elapsed) shows the dialog and moves the start to 1600.
        long updateTime = System.currentTimeMillis();
        UpdatePeriod period;
        if (TextUtils.isEmpty(json))
            period = new UpdatePeriod();
        else
            period = gson.fromJson(json, UpdatePeriod.class);
        // The period always comes from the latest server reply and replaces any stored value,
        // while startTime carries over between checks.
        period.period = updatePeriod;
        // A version code of 110110 shows the dialog even inside the period.
        if(updateTime - period.startTime >= period.period || versionEntity.getCode() == 110110) {
            period.startTime = updateTime;
            showUpdateDialog(ActivityManager.getInstance().currentActivity(), versionEntity,cancelListener);
        }
        else//在更新期限之内，不弹框，只发送事件
            EventBus.getDefault().post(3);

        // Saved on both branches, so the refreshed period is kept even when no dialog is shown.
        SharePreferenceUtil.putString(ActivityManager.getInstance().currentActivity(), "update_period", gson.toJson(period));
    }

    public static boolean isHomePageActive() {
        return ActivityManager.getInstance().hasActivity(HomePageActivity.class);
    }

    public static void showUpdateDialog(Context context, AppAutoUpdateRequest.VersionEntity versionEntity,
                                 final UpdateCancelListener cancelListener) {
        final AppUpdateDialog dialog = new AppUpdateDialog(context, versionEntity.getUpdate_url(),
                versionEntity.getVersion_detail(), versionEntity.getVersion_wording(),versionEntity.getCode());
        // The back key cannot dismiss the dialog, so it can only be closed through its own
        // controls.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setCancelListener(cancelListener);
    }
}
