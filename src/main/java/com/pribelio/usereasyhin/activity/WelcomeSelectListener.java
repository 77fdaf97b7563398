/*
 * When the app-update dialog is cancelled, passes the version code it reports to
 * WelcomeActivity.handleVersionCode.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.usereasyhin.ui.dialog.AppUpdateDialog;

final class WelcomeSelectListener implements AppUpdateDialog.UpdateCancelListener {
    private final WelcomeActivity activity;

    private WelcomeSelectListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    public static AppUpdateDialog.UpdateCancelListener create(WelcomeActivity activity) {
        return new WelcomeSelectListener(activity);
    }

    @Override
    public void onCancel(int versionCode) {
        activity.handleVersionCode(versionCode);
    }
}
