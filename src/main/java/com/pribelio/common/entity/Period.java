/*
 * Identifies a period by id and name. It can be parceled in that order or Java-serialized, and it
 * compares by value, so equal id and name give equal objects and equal hash codes.
 */
package com.pribelio.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Period implements Parcelable, Serializable {

    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    public Period(){

    }

    protected Period(Parcel src){
        id = src.readInt();
        name = src.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Period period = (Period) o;

        if (id != period.id) return false;
        if (name != null ? !name.equals(period.name) : period.name != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    public static final Creator<Period> CREATOR = new PeriodCreator();
}
