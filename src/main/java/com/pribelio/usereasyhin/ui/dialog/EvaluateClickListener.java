/*
 * Button action for BaseDialog that holds an activity and, when pressed, opens the evaluation
 * screen through ConsultDialogs.openEvaluate; instances come only from create.
 */
package com.pribelio.usereasyhin.ui.dialog;

import android.app.Activity;

final class EvaluateClickListener implements BaseDialog.ButtonAction {

    private final Activity activity;

    private EvaluateClickListener(Activity activity) {
        this.activity = activity;
    }

    public static BaseDialog.ButtonAction create(Activity activity) {
        return new EvaluateClickListener(activity);
    }

    @Override
    public void onAction() {
        ConsultDialogs.openEvaluate(activity);
    }
}
