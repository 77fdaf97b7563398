package com.pribelio.usereasyhin.activity;

import java.util.List;

/**
 * Hands a message list to the static ChatActivity.handleLoadedMessages, so no activity reference
 * is held.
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
        ChatActivity.handleLoadedMessages(messages);
    }
}
