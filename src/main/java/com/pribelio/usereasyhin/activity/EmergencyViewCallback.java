/*
 * Dialog button action that makes EmergencyChatActivity retry the order request when the button is
 * pressed.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.usereasyhin.ui.dialog.BaseDialog;

final class EmergencyViewCallback implements BaseDialog.ButtonAction {
  @Override
  public void onAction() {
    activity.retryOrderRequest();
  }

  /**
   * Each call returns a new action bound to the given activity.
   */
  public static BaseDialog.ButtonAction newInstance(EmergencyChatActivity activity) {
    return new EmergencyViewCallback(activity);
  }

  private EmergencyViewCallback(EmergencyChatActivity activity) {
    this.activity = activity;
  }

  private final EmergencyChatActivity activity;
}
