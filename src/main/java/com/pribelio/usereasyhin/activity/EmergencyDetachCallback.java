/*
 * Dialog button action that makes EmergencyChatActivity request the conversation status again when
 * the button is pressed.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.usereasyhin.ui.dialog.BaseDialog;

final class EmergencyDetachCallback implements BaseDialog.ButtonAction {
  @Override
  public void onAction() {
    activity.requestConversationStatus();
  }

  /**
   * Each call returns a new action bound to the given activity.
   */
  public static BaseDialog.ButtonAction newInstance(EmergencyChatActivity activity) {
    return new EmergencyDetachCallback(activity);
  }

  private EmergencyDetachCallback(EmergencyChatActivity activity) {
    this.activity = activity;
  }

  private final EmergencyChatActivity activity;
}
