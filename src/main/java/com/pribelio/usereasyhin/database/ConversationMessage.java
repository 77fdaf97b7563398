/*
 * Holds one message belonging to a conversation, with a conversationId field like Conversation's
 * but no foreign key in the table. ConversationMessageDao builds it from rows of the
 * CONVERSATION_MESSAGE table and reads it back through the getters. It is also Parcelable:
 * writeToParcel and the protected Parcel constructor handle the same 11 fields in the same order,
 * with -1 standing in a parcel for a null id or sendState. The full constructor takes the fields
 * in column order, which here matches the declaration order.
 */
package com.pribelio.usereasyhin.database;

import android.os.Parcel;
import android.os.Parcelable;

public class ConversationMessage implements Parcelable{

    /**
     * Database key. It is null before insert and is then set by the DAO from the SQLite row id.
     */
    private Long id;
    /** 会话id */
    private long conversationId;
    /** 消息id */
    private long messageId;
    /** 消息发送时间 */
    private long sendTime;
    /** 消息类型 */
    private int messageType;
    /** 消息内容类型 */
    private int contentType;
    /** 消息方向 */
    private int messageDirect;
    /** 语音时长 */
    private long voiceDuration;
    /** 消息内容 */
    private String messageContent;
    /** 发送状态 */
    private Integer sendState;
    /** 点击状态 */
    private int isClick;

    public ConversationMessage() {
    }

    /**
     * Arguments follow columns 0 to 10 of ConversationMessageDao, so readEntity can pass cursor
     * values positionally.
     */
    public ConversationMessage(Long id, long conversationId, long messageId, long sendTime, int messageType, int contentType, int messageDirect, long voiceDuration, String messageContent, Integer sendState, int isClick) {
        this.id = id;
        this.conversationId = conversationId;
        this.messageId = messageId;
        this.sendTime = sendTime;
        this.messageType = messageType;
        this.contentType = contentType;
        this.messageDirect = messageDirect;
        this.voiceDuration = voiceDuration;
        this.messageContent = messageContent;
        this.sendState = sendState;
        this.isClick = isClick;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getConversationId() {
        return conversationId;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getMessageDirect() {
        return messageDirect;
    }

    public void setMessageDirect(int messageDirect) {
        this.messageDirect = messageDirect;
    }

    public long getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(long voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public Integer getSendState() {
        return sendState;
    }

    public void setSendState(Integer sendState) {
        this.sendState = sendState;
    }

    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 11 fields in the order the Parcel constructor reads them, so the two must change
     * together or later values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 marks a null id, so a real id of -1 would also come back as null.
        dest.writeLong(id == null ? -1 : id);
        dest.writeLong(conversationId);
        dest.writeLong(messageId);
        dest.writeLong(sendTime);
        dest.writeInt(messageType);
        dest.writeInt(contentType);
        dest.writeInt(messageDirect);
        dest.writeLong(voiceDuration);
        dest.writeString(messageContent);
        // sendState uses the same -1 marker, so after a round trip a genuine state of -1 cannot be
        // told apart from null.
        dest.writeInt(sendState == null ? -1 : sendState);
        dest.writeInt(isClick);
    }

    protected ConversationMessage(Parcel in) {
        long tmpId = in.readLong();
        this.id = tmpId == -1 ? null : tmpId;
        this.conversationId = in.readLong();
        this.messageId = in.readLong();
        this.sendTime = in.readLong();
        this.messageType = in.readInt();
        this.contentType = in.readInt();
        this.messageDirect = in.readInt();
        this.voiceDuration = in.readLong();
        this.messageContent = in.readString();
        // Kept as an int until -1 is mapped back to null, then boxed into the Integer field.
        int tmpSendState = in.readInt();
        this.sendState = tmpSendState == -1 ? null : tmpSendState;
        this.isClick = in.readInt();
    }

    /**
     * Android looks up a public static final field named exactly CREATOR to rebuild instances from
     * a Parcel. This one is created from ConversationMessageCreator.
     */
    public static final Parcelable.Creator<ConversationMessage> CREATOR = new ConversationMessageCreator();
}
