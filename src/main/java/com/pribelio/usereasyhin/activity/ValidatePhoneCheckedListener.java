/*
 * Forwards checkbox changes to ValidatePhoneActivity.setProtocolChecked, passing both the button
 * that changed and its new checked state.
 */
package com.pribelio.usereasyhin.activity;

import android.widget.CompoundButton;

final class ValidatePhoneCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final ValidatePhoneActivity activity;

    private ValidatePhoneCheckedListener(ValidatePhoneActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new listener bound to the given activity on every call.
     */
    public static CompoundButton.OnCheckedChangeListener create(ValidatePhoneActivity activity) {
        return new ValidatePhoneCheckedListener(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.setProtocolChecked(buttonView, isChecked);
    }
}
