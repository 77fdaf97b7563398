/*
 * Keeps exactly one of the send and add buttons visible as the input text changes.
 */
package com.pribelio.usereasyhin.hx.activity;

import com.pribelio.usereasyhin.ui.voice.SimpleTextWatcher;

class FeedbackTextWatcher extends SimpleTextWatcher {
    final HXFeedbackActivity activity;

    FeedbackTextWatcher(HXFeedbackActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Reads the activity's input field, not the text argument; non-empty text shows send (0 is
        // VISIBLE) and hides add (8 is GONE), and empty text reverses both.
        if (activity.inputEdit.getText().toString().length() > 0) {
            activity.sendButton.setVisibility(0);
            activity.addButton.setVisibility(8);
            return;
        }
        activity.sendButton.setVisibility(8);
        activity.addButton.setVisibility(0);
    }
}
