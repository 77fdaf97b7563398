/*
 * Holds one sub-department, its id and name, which Gson fills through the SerializedName keys and
 * Parcel carries inside a Department's typed list. Only getters are offered, so the values come
 * from Gson or from the parcel.
 */
package com.pribelio.usereasyhin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A sub-department of config/symptom_dep.json: the department a free consult is asked in.
 */
public class SubDepartment implements Parcelable {
    @SerializedName("sub_department_id")
    private int id;
    @SerializedName("sub_department_name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public SubDepartment() {
    }

    /**
     * Reads the id, then the name, in the same order writeToParcel writes them; swapping one side
     * alone breaks the parcel.
     */
    protected SubDepartment(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    /**
     * Department passes this creator to createTypedArrayList to rebuild its sub-department list.
     */
    public static final Creator<SubDepartment> CREATOR = new Creator<SubDepartment>() {
        @Override
        public SubDepartment createFromParcel(Parcel source) {
            return new SubDepartment(source);
        }

        @Override
        public SubDepartment[] newArray(int size) {
            return new SubDepartment[size];
        }
    };
}
