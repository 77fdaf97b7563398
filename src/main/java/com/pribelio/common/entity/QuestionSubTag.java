/*
 * Holds one question sub-tag with an id, a name and a weight. Gson reads it from JSON under the
 * keys id, name and weight. It exposes the weight through IWeight and is parceled in that same
 * field order.
 */
package com.pribelio.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribelio.common.utils.IWeight;
import com.google.gson.annotations.SerializedName;

public class QuestionSubTag implements Parcelable, IWeight {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    /**
     * With no setter, this field is filled from JSON or from a Parcel.
     */
    @SerializedName("weight")
    private long weight;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public long getWeight() {
        return weight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order id, name, weight must match the reads in QuestionSubTag(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeLong(weight);
    }

    public QuestionSubTag() {

    }

    QuestionSubTag(Parcel src) {
        id = src.readInt();
        name = src.readString();
        weight = src.readLong();
    }

    public static final Creator<QuestionSubTag> CREATOR = new QuestionSubTagCreator();
}
