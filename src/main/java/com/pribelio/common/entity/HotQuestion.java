/*
 * Holds one hot question (title, category, summary, content, link, tags and hit count). It can be
 * parceled between Android components or Java-serialized, and it exposes its weight through
 * IWeight. writeToParcel and HotQuestion(Parcel) share one field order. HotQuestionCreator,
 * reached through CREATOR, calls that Parcel constructor.
 */
package com.pribelio.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribelio.common.utils.IWeight;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 热点问题
 */
public class HotQuestion implements Parcelable, IWeight, Serializable{

    private int id;
    private String title;
    private int hits;
    private String category;
    private String summary;
    private String content;
    private String url;
    private List<String> tags;
    /**
     * getWeight returns this value to IWeight callers; it is set through setWeight or when the
     * object is unparceled.
     */
    private long weight;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    @Override
    public long getWeight() {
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
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(hits);
        dest.writeString(category);
        dest.writeString(summary);
        dest.writeString(content);
        dest.writeString(url);
        // writeList writes the size and then each tag; a null list is written as -1.
        dest.writeList(tags);
        dest.writeLong(weight);
    }

    public HotQuestion(){

    }

    /**
     * Package-private, so code in this package such as HotQuestionCreator can rebuild the object
     * from a Parcel.
     */
    HotQuestion(Parcel src){
        id = src.readInt();
        title = src.readString();
        hits = src.readInt();
        category = src.readString();
        summary = src.readString();
        content = src.readString();
        url = src.readString();
        // A fresh list is filled here, so a null tags list that was written out comes back as an
        // empty list rather than null.
        tags = new ArrayList<String>();
        src.readList(tags, String.class.getClassLoader());
        weight = src.readLong();
    }

    public static final Creator<HotQuestion> CREATOR = new HotQuestionCreator();
}
