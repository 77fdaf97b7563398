/*
 * Carries a versioned list of operating activities, each with an id, a title, a description, a
 * picture URL and an open URL. Both the outer class and the nested Activity can be filled by Gson
 * through @SerializedName, passed between Android components as Parcelable, or written with Java
 * serialization. In the parcel form, fields are written in a fixed order, and the protected
 * constructors read them back in that same order.
 */
package com.pribelio.usereasyhin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeActivityWrap implements Parcelable, Serializable {
    public static final String TAG = HomeActivityWrap.class.getSimpleName();

    @SerializedName("version") public int version;
    @SerializedName("operating_activities_list") public List<Activity> activityList;

    public HomeActivityWrap() {
    }

    protected HomeActivityWrap(Parcel in) {
        version = in.readInt();
        // createTypedArrayList pairs with writeTypedList below: a null list is written as length
        // -1 and read back as null, and Activity.CREATOR rebuilds each element.
        activityList = in.createTypedArrayList(Activity.CREATOR);
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild the object from a
     * Parcel, so it must keep this exact name and these modifiers.
     */
    public static final Creator<HomeActivityWrap> CREATOR = new Creator<HomeActivityWrap>() {
        @Override
        public HomeActivityWrap createFromParcel(Parcel in) {
            return new HomeActivityWrap(in);
        }

        @Override
        public HomeActivityWrap[] newArray(int size) {
            return new HomeActivityWrap[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeTypedList(activityList);
    }

    public static class Activity implements Parcelable, Serializable {

        @SerializedName("operating_activity_id")
        public int id;
        @SerializedName("operating_activity_title")
        public String title;
        @SerializedName("operating_activity_desc")
        public String desc;
        @SerializedName("operating_activity_pic_url")
        public String imageUrl;
        @SerializedName("operating_activity_open_url")
        public String activityUrl;

        public Activity(){}

        /**
         * Reads the id and then the four strings in the order writeToParcel writes them; changing
         * one order without the other shifts every later field.
         */
        protected Activity(Parcel in) {
            id = in.readInt();
            title = in.readString();
            desc = in.readString();
            imageUrl = in.readString();
            activityUrl = in.readString();
        }

        public static final Creator<Activity> CREATOR = new Creator<Activity>() {
            @Override
            public Activity createFromParcel(Parcel in) {
                return new Activity(in);
            }

            @Override
            public Activity[] newArray(int size) {
                return new Activity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeString(desc);
            dest.writeString(imageUrl);
            dest.writeString(activityUrl);
        }
    }
}
