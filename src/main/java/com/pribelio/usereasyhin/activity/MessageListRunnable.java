package com.pribelio.usereasyhin.activity;

import java.util.List;

/**
 * Holds no activity; run passes the list to the static saveMessages.
 */
final class MessageListRunnable implements Runnable {
  @Override
  public void run() {
    EmergencyChatActivity.saveMessages(items);
  }

  public static Runnable newInstance(List items) {
    return new MessageListRunnable(items);
  }

  private MessageListRunnable(List items) {
    this.items = items;
  }

  private final List items;
}
