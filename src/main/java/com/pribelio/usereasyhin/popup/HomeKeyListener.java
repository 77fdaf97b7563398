/*
 * Forwards key events from the home popup's content view to onViewKey. Its false result leaves
 * each event unconsumed for other handlers.
 */
package com.pribelio.usereasyhin.popup;

import android.view.KeyEvent;
import android.view.View;

final class HomeKeyListener implements View.OnKeyListener {
    private final HomeActivityPopup popup;

    private HomeKeyListener(HomeActivityPopup popup) {
        this.popup = popup;
    }

    public static View.OnKeyListener create(HomeActivityPopup popup) {
        return new HomeKeyListener(popup);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return popup.onViewKey(v, keyCode, event);
    }
}
