/*
 * Holds a tag id and a tag name as strings and sends them through a Parcel via PeriodTagCreator.
 */
package com.pribelio.usereasyhin.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 阶段标签对象
 */

public class PeriodTag implements Parcelable {
    public static final Parcelable.Creator<PeriodTag> CREATOR = new PeriodTagCreator();

    /**
     * Reads tag_id then tag_name, the order writeToParcel writes them. Declaring the fields
     * further down makes no difference here.
     */
    protected PeriodTag(Parcel in){
        tag_id = in.readString();
        tag_name = in.readString();
    }

    public PeriodTag(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag_id);
        dest.writeString(tag_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Both fields are strings, so the id is written with writeString, not writeInt.
     */
    private String tag_id;
    private String tag_name;

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    @Override
    public String toString() {
        return "PeriodTag{" +
                "tag_id='" + tag_id + '\'' +
                ", tag_name='" + tag_name + '\'' +
                '}';
    }
}
