/*
 * After each text edit, enables the activity's submit button only while its isFormValid check
 * passes, and disables it otherwise.
 */
package com.pribelio.usereasyhin.activity;

import android.text.Editable;

import com.pribelio.usereasyhin.ui.voice.SimpleTextWatcher;

class ValidatePhoneTextWatcher extends SimpleTextWatcher {
    final ValidatePhoneActivity activity;

    ValidatePhoneTextWatcher(ValidatePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.submitButton.setEnabled(activity.isFormValid());
    }
}
