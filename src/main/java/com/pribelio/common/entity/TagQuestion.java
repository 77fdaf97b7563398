/*
 * Carries one weighted question link (id, image, title and URL), filled through setters and
 * rebuilt from a Parcel field by field. It also implements Serializable, so it can be passed
 * either way.
 */
package com.pribelio.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribelio.common.utils.IWeight;

import java.io.Serializable;

/**
 * A question link under a period tag (rows of tag_hot_question / tag_question), sorted by weight.
 */
public class TagQuestion implements Parcelable, IWeight, Serializable {

    private int id;
    private String image;
    private String title;
    private String url;
    private long weight;

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public long getWeight() {
        // This is the only getter, exposed through IWeight, so weight is the one field other code
        // can order these by.
        return weight;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // The write order id, image, title, url, weight must equal the read order in the Parcel
        // constructor.
        dest.writeInt(id);
        dest.writeString(image);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeLong(weight);
    }

    public TagQuestion() {

    }

    TagQuestion(Parcel src) {
        id = src.readInt();
        image = src.readString();
        title = src.readString();
        url = src.readString();
        weight = src.readLong();
    }

    /**
     * Parcelable requires this exact static name.
     */
    public static final Creator<TagQuestion> CREATOR = new TagQuestionCreator();
}
