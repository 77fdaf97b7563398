/*
 * Lets a BaseDialog button call back into its BaseActivity: onAction simply runs
 * onDialogButtonClicked, and instances come only from the static createCallback factory.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.usereasyhin.ui.dialog.BaseDialog;

final class BaseActivityCallback implements BaseDialog.ButtonAction {
    private final BaseActivity activity;

    private BaseActivityCallback(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    public static BaseDialog.ButtonAction createCallback(BaseActivity baseActivity) {
        return new BaseActivityCallback(baseActivity);
    }

    @Override
    public void onAction() {
        activity.onDialogButtonClicked();
    }
}
