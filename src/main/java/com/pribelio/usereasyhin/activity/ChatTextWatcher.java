/*
 * Swaps the chat send and add buttons as the input changes. Any text shows send and hides add, and
 * empty text does the reverse.
 */
package com.pribelio.usereasyhin.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ChatTextWatcher implements TextWatcher {
    final ChatActivity activity;

    ChatTextWatcher(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads inputEditText itself rather than s. Whitespace alone counts as text, and exactly
        // one of the two buttons is visible after each change.
        if (activity.inputEditText.getText().toString().length() > 0) {
            activity.sendButton.setVisibility(View.VISIBLE);
            activity.addButton.setVisibility(View.GONE);
        } else {
            activity.sendButton.setVisibility(View.GONE);
            activity.addButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
