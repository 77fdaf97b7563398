/*
 * Re-evaluates the change-phone submit button after every edit, enabling it exactly when the
 * activity's isInputValid check passes.
 */
package com.pribelio.usereasyhin.activity;

import android.text.Editable;

import com.pribelio.usereasyhin.ui.voice.SimpleTextWatcher;

class ChangePhoneTextWatcher extends SimpleTextWatcher {
    final ChangePhoneActivity activity;

    ChangePhoneTextWatcher(ChangePhoneActivity changePhoneActivity) {
        super();
        activity = changePhoneActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.submitButton.setEnabled(activity.isInputValid());
    }
}
