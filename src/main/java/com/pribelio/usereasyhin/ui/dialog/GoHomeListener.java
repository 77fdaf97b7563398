/*
 * Button action that holds an activity and, when pressed, calls ConsultDialogs.returnHome to post
 * the event and open the home page.
 */
package com.pribelio.usereasyhin.ui.dialog;

import android.app.Activity;

final class GoHomeListener implements BaseDialog.ButtonAction {

    private final Activity activity;

    private GoHomeListener(Activity activity) {
        this.activity = activity;
    }

    public static BaseDialog.ButtonAction create(Activity activity) {
        return new GoHomeListener(activity);
    }

    @Override
    public void onAction() {
        ConsultDialogs.returnHome(activity);
    }
}
