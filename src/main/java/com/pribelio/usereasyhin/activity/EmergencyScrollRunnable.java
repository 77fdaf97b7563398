/*
 * Runnable that calls EmergencyChatUiActivity.scrollListToBottom when run, so scrolling can be
 * posted to run later.
 */
package com.pribelio.usereasyhin.activity;

final class EmergencyScrollRunnable implements Runnable {
  @Override
  public void run() {
    activity.scrollListToBottom();
  }

  public static Runnable newInstance(EmergencyChatUiActivity activity) {
    return new EmergencyScrollRunnable(activity);
  }

  private EmergencyScrollRunnable(EmergencyChatUiActivity activity) {
    this.activity = activity;
  }

  private final EmergencyChatUiActivity activity;
}
