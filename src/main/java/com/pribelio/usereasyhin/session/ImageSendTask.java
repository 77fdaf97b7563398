/*
 * Runnable that holds one ConversationMessage and, when run, sends it through
 * MessageSender.sendImageMessage; instances come only from create, since the constructor is
 * private.
 */
package com.pribelio.usereasyhin.session;

import com.pribelio.usereasyhin.database.ConversationMessage;

final class ImageSendTask implements Runnable {
    private final ConversationMessage message;

    private ImageSendTask(ConversationMessage message){
        this.message = message;
    }

    public static Runnable create(ConversationMessage message){
        return new ImageSendTask(message);
    }
    @Override
    public void run() {
        MessageSender.sendImageMessage(this.message);
    }
}
