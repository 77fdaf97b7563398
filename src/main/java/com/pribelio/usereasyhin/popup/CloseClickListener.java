/*
 * Close-button handler for the home activity popup. dismissWindow stops auto-scroll and closes
 * without calling the state listener's onDismiss.
 */
package com.pribelio.usereasyhin.popup;

import android.view.View;

import com.pribelio.usereasyhin.utils.SafeClickListener;

class CloseClickListener extends SafeClickListener {
    final HomeActivityPopup popup;

    CloseClickListener(HomeActivityPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onSafeClick(View v) {
        popup.dismissWindow();
    }
}
