/*
 * Runnable holding an activity captured when it is queued; when run,
 * UserSession.showEmergencyOrDialog either hands that activity the conversation or shows a dialog
 * on it.
 */
package com.pribelio.usereasyhin.session;

import android.app.Activity;

final class ShowActivityDialogTask implements Runnable {
    private final Activity activity;

    private ShowActivityDialogTask(Activity activity) {
        this.activity = activity;
    }

    public static Runnable create(Activity activity) {
        return new ShowActivityDialogTask(activity);
    }

    @Override
    public void run() {
        UserSession.showEmergencyOrDialog(activity);
    }
}
