/*
 * Relays each checked-state change of a compound button to ConsultFragment's
 * onEmergencyCheckedChanged. It passes the button and its new state unchanged, so the fragment
 * alone handles the toggle.
 */
package com.pribelio.usereasyhin.fragment;

import android.widget.CompoundButton;

final class ConsultToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final ConsultFragment fragment;

    private ConsultToggleListener(ConsultFragment fragment) {
        this.fragment = fragment;
    }

    public static CompoundButton.OnCheckedChangeListener create(ConsultFragment fragment) {
        return new ConsultToggleListener(fragment);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.fragment.onEmergencyCheckedChanged(buttonView, isChecked);
    }
}
