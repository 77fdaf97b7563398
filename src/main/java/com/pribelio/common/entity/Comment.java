/*
 * Holds one comment record (a type code, id, text, author, reply and creation time) and carries it
 * between Android components as a Parcel. writeToParcel and the Parcel constructor walk the six
 * fields in the same order. CommentCreator, reached through CREATOR, calls that constructor to
 * rebuild the object.
 */
package com.pribelio.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Comment implements Parcelable {

    private int type;
    private long id;
    private String content;
    private String author;
    private String reply;
    private long createTime;

    public void setType(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(type);
        dest.writeLong(id);
        dest.writeString(content);
        dest.writeString(author);
        dest.writeString(reply);
        dest.writeLong(createTime);
    }

    public Comment(){

    }

    protected Comment(Parcel src){
        type = src.readInt();
        id = src.readLong();
        content = src.readString();
        author = src.readString();
        reply = src.readString();
        createTime = src.readLong();
    }

    /**
     * Android finds the Creator through this static field named CREATOR when it unparcels a
     * Comment.
     */
    public static final Creator<Comment> CREATOR= new CommentCreator();
}
