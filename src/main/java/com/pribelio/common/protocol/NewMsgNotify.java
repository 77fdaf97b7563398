/*
 * Value holder for one new-message notice: a friend id, a message id, the notice text and a
 * creation time, all set by the constructor; only getters are public, though the fields stay
 * package-private.
 */
package com.pribelio.common.protocol;

public class NewMsgNotify{
    public NewMsgNotify(int friendId, long msgId, String notice, String createTime) {
        this.friendId = friendId;
        this.msgId = msgId;
        this.notice = notice;
        this.createTime = createTime;
    }
    int friendId;
    long msgId;
    String notice;
    String createTime;

    public int getFriendId() {
        return friendId;
    }
    public long getMsgId() {
        return msgId;
    }
    public String getNotice() {
        return notice;
    }
    public String getCreateTime() {
        return createTime;
    }


}
