/*
 * Runnable that holds one ConversationMessage and, when run, passes it to
 * MessageSender.sendImageListMessage; MessageSender.sendImageListAsync schedules it, and create is
 * the only way to build one.
 */
package com.pribelio.usereasyhin.session;

import com.pribelio.usereasyhin.database.ConversationMessage;

final class VoiceSendTask implements Runnable {
    private final ConversationMessage message;

    private VoiceSendTask(ConversationMessage message){
        this.message = message;
    }

    public static Runnable create(ConversationMessage message){
        return new VoiceSendTask(message);
    }

    @Override
    public void run() {
        MessageSender.sendImageListMessage(this.message);
    }
}
