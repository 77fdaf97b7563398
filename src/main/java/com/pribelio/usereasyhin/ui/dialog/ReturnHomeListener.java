/*
 * Button action that holds an activity and, when pressed, calls ConsultDialogs.exitToHome, which
 * goes back first when in the chat screen.
 */
package com.pribelio.usereasyhin.ui.dialog;

import android.app.Activity;

final class ReturnHomeListener implements BaseDialog.ButtonAction {

    private final Activity activity;

    private ReturnHomeListener(Activity activity) {
        this.activity = activity;
    }

    public static BaseDialog.ButtonAction create(Activity activity) {
        return new ReturnHomeListener(activity);
    }

    @Override
    public void onAction() {
        ConsultDialogs.exitToHome(activity);
    }
}
