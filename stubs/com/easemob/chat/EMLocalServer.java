/*
 * Part of the stand-in for the EaseMob (环信) chat SDK 2.x (com.easemob.*), because that SDK is a vendor jar that no
 * package registry serves and its cloud is out of reach. Not an SDK class: this is the way in for messages that
 * another account sends (a customer-service agent, a test), as the chat server would push them.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

public final class EMLocalServer {

    private EMLocalServer() {
    }

    /**
     * Sends a message from {@code from} to {@code to} through the local chat server, on the calling thread: a file
     * body is uploaded, the message lands in the receiver's mailbox, and if the receiver is the user logged in here
     * it joins the loaded conversation and the listeners hear EventNewMessage.
     *
     * @return the receiver's copy's message id
     */
    public static String deliver(String from, String to, MessageBody body) throws EaseMobException {
        EMMessage message = new EMMessage(typeOf(body));
        message.direct = EMMessage.Direct.SEND;
        message.msgId = EMMessage.newMsgId();
        message.msgTime = System.currentTimeMillis();
        message.from = from;
        message.to = to;
        message.body = body;
        if (body instanceof FileMessageBody) {
            EMChatManager.getInstance().upload(message, null);
        }
        EMChatManager.getInstance().deliver(message);
        return message.msgId;
    }

    private static EMMessage.Type typeOf(MessageBody body) {
        if (body instanceof ImageMessageBody) {
            return EMMessage.Type.IMAGE;
        }
        if (body instanceof VoiceMessageBody) {
            return EMMessage.Type.VOICE;
        }
        return EMMessage.Type.TXT;
    }
}
