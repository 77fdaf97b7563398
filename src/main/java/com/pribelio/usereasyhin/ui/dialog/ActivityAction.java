/*
 * Wraps a dialog button callback so that pressing the button calls ConsultDialogs.backOrReturnHome
 * with the flag and host activity captured when the action was created.
 */
package com.pribelio.usereasyhin.ui.dialog;

import android.app.Activity;

final class ActivityAction implements BaseDialog.ButtonAction {

    private final boolean flag;
    private final Activity activity;

    private ActivityAction(boolean flag, Activity activity) {
        this.flag = flag;
        this.activity = activity;
    }

    public static BaseDialog.ButtonAction create(boolean flag, Activity host) {
        return new ActivityAction(flag, host);
    }

    @Override
    public void onAction() {
        ConsultDialogs.backOrReturnHome(flag, activity);
    }
}
