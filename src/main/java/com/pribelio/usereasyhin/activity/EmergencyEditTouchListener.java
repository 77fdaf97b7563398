/*
 * On the first touch of a gesture, hides the soft keyboard for both the chat input and the touched
 * view and closes the emotion panel.
 */
package com.pribelio.usereasyhin.activity;

import android.view.MotionEvent;
import android.view.View;

class EmergencyEditTouchListener implements View.OnTouchListener {
  EmergencyEditTouchListener(EmergencyChatUiActivity activity) {
    this.activity = activity;
  }

  final EmergencyChatUiActivity activity;

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      activity.inputMethodManager.hideSoftInputFromWindow(activity.chatEditText.getWindowToken(), 0);
      activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
      activity.hideEmotionPanel();
    }
    // Returns false even on ACTION_DOWN, so the touched view still receives and handles the event.
    return false;
  }
}
