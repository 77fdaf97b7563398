/*
 * Describes one knowledge article: an id, a title, a summary, a summary picture URL, three int
 * counters, a target URL, a long time value and a creator description. It moves between Android
 * components as a Parcelable: writeToParcel writes the fields in a fixed sequence, and the
 * protected Knowledge(Parcel) constructor reads them back in that sequence. Unlike the
 * encyclopedia entities, it is not Serializable and has no @SerializedName annotations.
 */
package com.pribelio.usereasyhin.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Declaration order differs from parcel order: knowledge_creater_desc is declared first but
 * written and read last, so a new field must be placed identically in both parcel methods,
 * whatever its position among the declarations.
 */
public class Knowledge implements Parcelable {

    private String knowledge_creater_desc;

    private String knowledge_id;

    private String knowledge_title;

    private String knowledge_summary;

    private String knowledge_summary_pic_url;

    /**
     * The three counters are ints and stay 0 on a fresh Knowledge() until their setters are
     * called.
     */
    private int knowledge_read_number;

    private int knowledge_read_good_number;

    private int knowledge_share_number;

    private String knowledge_url;

    /**
     * knowledge_time is a long, so it goes through writeLong and readLong; reading it with readInt
     * would consume only part of its eight bytes and misalign every field after it.
     */
    private long knowledge_time;

    public String getKnowledge_creater_desc() {
        return knowledge_creater_desc;
    }

    public void setKnowledge_creater_desc(String knowledge_creater_desc) {
        this.knowledge_creater_desc = knowledge_creater_desc;
    }

    public String getKnowledge_id() {
        return knowledge_id;
    }

    public void setKnowledge_id(String knowledge_id) {
        this.knowledge_id = knowledge_id;
    }

    public String getKnowledge_title() {
        return knowledge_title;
    }

    public void setKnowledge_title(String knowledge_title) {
        this.knowledge_title = knowledge_title;
    }

    public String getKnowledge_summary() {
        return knowledge_summary;
    }

    public void setKnowledge_summary(String knowledge_summary) {
        this.knowledge_summary = knowledge_summary;
    }

    public String getKnowledge_summary_pic_url() {
        return knowledge_summary_pic_url;
    }

    public void setKnowledge_summary_pic_url(String knowledge_summary_pic_url) {
        this.knowledge_summary_pic_url = knowledge_summary_pic_url;
    }

    public int getKnowledge_read_number() {
        return knowledge_read_number;
    }

    public void setKnowledge_read_number(int knowledge_read_number) {
        this.knowledge_read_number = knowledge_read_number;
    }

    public int getKnowledge_read_good_number() {
        return knowledge_read_good_number;
    }

    public void setKnowledge_read_good_number(int knowledge_read_good_number) {
        this.knowledge_read_good_number = knowledge_read_good_number;
    }

    public int getKnowledge_share_number() {
        return knowledge_share_number;
    }

    public void setKnowledge_share_number(int knowledge_share_number) {
        this.knowledge_share_number = knowledge_share_number;
    }

    public String getKnowledge_url() {
        return knowledge_url;
    }

    public void setKnowledge_url(String knowledge_url) {
        this.knowledge_url = knowledge_url;
    }

    public long getKnowledge_time() {
        return knowledge_time;
    }

    public void setKnowledge_time(long knowledge_time) {
        this.knowledge_time = knowledge_time;
    }

    public Knowledge() {
    }

    /**
     * Each read must match the type and position of the corresponding write; for example, the
     * fifth read is readInt because the fifth write is writeInt(knowledge_read_number).
     */
    protected Knowledge(Parcel in) {

        knowledge_id = in.readString();
        knowledge_title = in.readString();
        knowledge_summary = in.readString();
        knowledge_summary_pic_url = in.readString();
        knowledge_read_number = in.readInt();
        knowledge_read_good_number = in.readInt();
        knowledge_share_number = in.readInt();
        knowledge_url = in.readString();
        knowledge_time = in.readLong();
        knowledge_creater_desc = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when unparceling, and newArray lets it build
     * typed arrays of Knowledge.
     */
    public static final Creator<Knowledge> CREATOR = new Creator<Knowledge>() {
        @Override
        public Knowledge createFromParcel(Parcel in) {
            return new Knowledge(in);
        }

        @Override
        public Knowledge[] newArray(int size) {
            return new Knowledge[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor, so the parcel needs no special marking.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // same order as read by Knowledge(Parcel)
        dest.writeString(knowledge_id);
        dest.writeString(knowledge_title);
        dest.writeString(knowledge_summary);
        dest.writeString(knowledge_summary_pic_url);
        dest.writeInt(knowledge_read_number);
        dest.writeInt(knowledge_read_good_number);
        dest.writeInt(knowledge_share_number);
        dest.writeString(knowledge_url);
        dest.writeLong(knowledge_time);
        dest.writeString(knowledge_creater_desc);
    }
}
