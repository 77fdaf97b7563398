/*
 * Stand-in for com.easemob.chat.EMMessage of the EaseMob (环信) chat SDK 2.x, because that SDK is a vendor jar that
 * no package registry serves. Only the members the app calls are public.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.UUID;

import org.json.JSONObject;

/** One chat message: type, sender and receiver, body, custom attributes and its send/read state. */
public class EMMessage {

    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    public enum Direct { SEND, RECEIVE }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    /** Send state; the stand-in moves it CREATE → INPROGRESS → SUCCESS or FAIL while sending. */
    public Status status = Status.CREATE;
    public Direct direct;
    /** Upload progress of a file body, 0..100. */
    public int progress;
    /** The receiver has read it (set by ackMessageRead). */
    public boolean isAcked;
    /** The receiver's mailbox has it. */
    public boolean isDelivered;

    final Type type;
    ChatType chatType = ChatType.Chat;
    String msgId;
    String from;
    String to;
    long msgTime;
    boolean unread;
    boolean listened;
    MessageBody body;
    JSONObject attributes = new JSONObject();

    EMMessage(Type type) {
        this.type = type;
    }

    /** A new outgoing message from the logged-in user, in state CREATE. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.direct = Direct.SEND;
        message.msgId = newMsgId();
        message.msgTime = System.currentTimeMillis();
        message.from = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    static String newMsgId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Sets the receiver. */
    public void setReceipt(String to) {
        this.to = to;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMsgId() {
        return msgId;
    }

    /** When the message was made, in milliseconds since the epoch. */
    public long getMsgTime() {
        return msgTime;
    }

    public boolean isListened() {
        return listened;
    }

    public void setAttribute(String name, JSONObject value) {
        try {
            attributes.put(name, value);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public JSONObject getJSONObjectAttribute(String name) throws EaseMobException {
        JSONObject value = attributes.optJSONObject(name);
        if (value == null) {
            throw new EaseMobException("attribute " + name + " not found");
        }
        return value;
    }

    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        return attributes.optBoolean(name, defaultValue);
    }

    /** The user on the other side of the conversation this message belongs to. */
    String peer() {
        return direct == Direct.SEND ? to : from;
    }
}
