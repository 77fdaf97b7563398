/*
 * Receives voice recording events: a finished recording's path and size go to showStatus, the
 * duration is dropped, and each state change goes to setEmotionButtonsEnabled.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.usereasyhin.ui.voice.TalkTouchListener;

class EmergencyPanelCallback implements TalkTouchListener.TalkCallback {
  EmergencyPanelCallback(EmergencyChatUiActivity activity) {
    this.activity = activity;
  }

  final EmergencyChatUiActivity activity;

  @Override
  public void onRecordFinished(String path, long duration, long size) {
    activity.showStatus(path, size);
  }

  @Override
  public void onStateChanged(int state) {
    activity.setEmotionButtonsEnabled(state);
  }
}
