/*
 * Runnable that calls EmergencyChatActivity.showPopupAgain when run, so the popup can be shown
 * again from a posted task.
 */
package com.pribelio.usereasyhin.activity;

final class EmergencyRefreshRunnable implements Runnable {
  @Override
  public void run() {
    activity.showPopupAgain();
  }

  public static Runnable newInstance(EmergencyChatActivity activity) {
    return new EmergencyRefreshRunnable(activity);
  }

  private EmergencyRefreshRunnable(EmergencyChatActivity activity) {
    this.activity = activity;
  }

  private final EmergencyChatActivity activity;
}
