/*
 * Holds one period's content: an id, a title, an update time and two lists of TagQuestion. It is
 * parceled with the lists written as typed lists and rebuilt by PeriodContentCreator through
 * CREATOR. It can also be Java-serialized.
 */
package com.pribelio.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PeriodContent implements Parcelable, Serializable {

    private int id;
    private String title;
    private long updateTime;
    /**
     * Both lists start empty, so the Parcel constructor has lists to fill; the setters can replace
     * them.
     */
    private List<TagQuestion> primaryTags = new ArrayList<>();
    private List<TagQuestion> secondaryTags = new ArrayList<>();

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setPrimaryTags(List<TagQuestion> primaryTags) {
        this.primaryTags = primaryTags;
    }

    public void setSecondaryTags(List<TagQuestion> secondaryTags) {
        this.secondaryTags = secondaryTags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeLong(updateTime);
        dest.writeTypedList(primaryTags);
        dest.writeTypedList(secondaryTags);
    }

    public PeriodContent(){

    }

    PeriodContent(Parcel src){
        id = src.readInt();
        title = src.readString();
        updateTime = src.readLong();
        // readTypedList fills the lists created with the object, using TagQuestion.CREATOR for
        // each element. The primary list must be read before the secondary one, matching the write
        // order.
        src.readTypedList(primaryTags, TagQuestion.CREATOR);
        src.readTypedList(secondaryTags, TagQuestion.CREATOR);
    }

    public static final Creator<PeriodContent> CREATOR = new PeriodContentCreator();
}
