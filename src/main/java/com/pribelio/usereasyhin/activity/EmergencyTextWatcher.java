/*
 * Swaps the send and add buttons as the chat input changes: any text shows send and hides add, and
 * empty input does the reverse.
 */
package com.pribelio.usereasyhin.activity;

import android.view.View;

import com.pribelio.usereasyhin.ui.voice.SimpleTextWatcher;

class EmergencyTextWatcher extends SimpleTextWatcher {
  EmergencyTextWatcher(EmergencyChatUiActivity activity) {
    this.activity = activity;
  }

  final EmergencyChatUiActivity activity;

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Reads the whole field rather than the changed segment s, so the check reflects the full
    // input.
    String text = activity.chatEditText.getText().toString();
    if (text.length() > 0) {
      activity.chatSendBtn.setVisibility(View.VISIBLE);
      activity.addBtn.setVisibility(View.GONE);
    } else {
      activity.chatSendBtn.setVisibility(View.GONE);
      activity.addBtn.setVisibility(View.VISIBLE);
    }
  }
}
