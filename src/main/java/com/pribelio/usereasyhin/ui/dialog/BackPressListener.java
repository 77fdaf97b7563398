/*
 * Button action for BaseDialog that holds an activity and, when pressed, hands it to
 * ConsultDialogs.dismissAndBack; instances come only from create.
 */
package com.pribelio.usereasyhin.ui.dialog;

import android.app.Activity;

final class BackPressListener implements BaseDialog.ButtonAction {

    private final Activity activity;

    private BackPressListener(Activity activity) {
        this.activity = activity;
    }

    public static BaseDialog.ButtonAction create(Activity activity) {
        return new BackPressListener(activity);
    }

    @Override
    public void onAction() {
        ConsultDialogs.dismissAndBack(activity);
    }
}
