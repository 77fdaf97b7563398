/*
 * Click listener that hands the clicked view to SettingActivity.onLogoutConfirmed, so one listener
 * can be attached to several views and the activity sees which one fired.
 */
package com.pribelio.usereasyhin.activity;

import android.view.View;

final class SettingClickListener implements View.OnClickListener {
    private final SettingActivity activity;

    private SettingClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingActivity activity) {
        return new SettingClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onLogoutConfirmed(view);
    }
}
