/*
 * Runnable that calls EmergencyChatActivity.postStateChangedEvent when run, so the event can be
 * raised from a posted task.
 */
package com.pribelio.usereasyhin.activity;

final class EmergencyUpdateRunnable implements Runnable {
  @Override
  public void run() {
    activity.postStateChangedEvent();
  }

  public static Runnable newInstance(EmergencyChatActivity activity) {
    return new EmergencyUpdateRunnable(activity);
  }

  private EmergencyUpdateRunnable(EmergencyChatActivity activity) {
    this.activity = activity;
  }

  private final EmergencyChatActivity activity;
}
