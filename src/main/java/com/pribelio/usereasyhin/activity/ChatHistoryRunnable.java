package com.pribelio.usereasyhin.activity;

import java.util.List;

/**
 * Saves a message list through the static ChatActivity.saveMessages, so no activity reference is
 * held.
 */
final class ChatHistoryRunnable implements Runnable {
    private final List messages;

    private ChatHistoryRunnable(List list) {
        messages = list;
    }

    public static Runnable createRunnable(List list) {
        return new ChatHistoryRunnable(list);
    }

    @Override
    public void run() {
        ChatActivity.saveMessages(messages);
    }
}
