/*
 * Runnable that holds one ConversationMessage and, when run, passes it to
 * MessageSender.sendVoiceMessage, so the send can be handed to any thread or handler as a task.
 */
package com.pribelio.usereasyhin.session;

import com.pribelio.usereasyhin.database.ConversationMessage;

final class ConversationMessageTask implements Runnable {
    private final ConversationMessage message;

    private ConversationMessageTask(ConversationMessage message) {
        this.message = message;
    }

    public static Runnable create(ConversationMessage message) {
        return new ConversationMessageTask(message);
    }

    @Override
    public void run() {
        MessageSender.sendVoiceMessage(message);
    }
}
