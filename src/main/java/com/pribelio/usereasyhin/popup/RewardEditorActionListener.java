/*
 * Routes editor actions from the reward amount field to RewardPopup.onEditorAction, which may
 * validate and submit. Its false result tells the field the action was not consumed, so the
 * field's default handling still runs.
 */
package com.pribelio.usereasyhin.popup;

import android.view.KeyEvent;
import android.widget.TextView;

final class RewardEditorActionListener implements TextView.OnEditorActionListener {
    private final RewardPopup popup;

    private RewardEditorActionListener(RewardPopup popup) {
        this.popup = popup;
    }

    public static TextView.OnEditorActionListener create(RewardPopup popup) {
        return new RewardEditorActionListener(popup);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return popup.onEditorAction(v, actionId, event);
    }
}
