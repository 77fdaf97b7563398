/*
 * Defers saving messages: run calls the activity's saveMessages with the list captured at
 * construction; the raw List is passed as given, not copied here.
 */
package com.pribelio.usereasyhin.activity;

import java.util.List;

final class EmergencyListRunnable implements Runnable {
  @Override
  public void run() {
    activity.saveMessages(items);
  }

  public static Runnable newInstance(EmergencyChatActivity activity, List items) {
    return new EmergencyListRunnable(activity, items);
  }

  private EmergencyListRunnable(EmergencyChatActivity activity, List items) {
    this.activity = activity;
    this.items = items;
  }

  private final EmergencyChatActivity activity;
  private final List items;
}
