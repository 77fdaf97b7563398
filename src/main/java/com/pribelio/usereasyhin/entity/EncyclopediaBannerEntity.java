/*
 * Holds one banner entry that Gson fills by field name, and that Parcel carries between
 * components. All five values are Strings and are written and read in the same fixed order. Only
 * getters are offered, so these values are set by Gson or the parcel alone.
 */
package com.pribelio.usereasyhin.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One banner picture of a period_pic_list: picture address, title, description, the page it
 * opens and the share text. The field names are the JSON keys (Gson's default naming).
 */
public class EncyclopediaBannerEntity implements Parcelable {
    private String pic_url;
    private String pic_title;
    private String pic_desc;
    private String pic_link;
    private String pic_share;

    public String getPic_url() {
        return pic_url;
    }

    public String getPic_title() {
        return pic_title;
    }

    public String getPic_desc() {
        return pic_desc;
    }

    public String getPic_link() {
        return pic_link;
    }

    public String getPic_share() {
        return pic_share;
    }

    public EncyclopediaBannerEntity() {
    }

    /**
     * The order here must match writeToParcel; since every field is a String, a mismatch does not
     * fail but silently swaps values, e.g. title and description.
     */
    protected EncyclopediaBannerEntity(Parcel in) {
        pic_url = in.readString();
        pic_title = in.readString();
        pic_desc = in.readString();
        pic_link = in.readString();
        pic_share = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pic_url);
        dest.writeString(pic_title);
        dest.writeString(pic_desc);
        dest.writeString(pic_link);
        dest.writeString(pic_share);
    }

    /**
     * Parcel uses this creator to rebuild banners, including inside typed lists.
     */
    public static final Creator<EncyclopediaBannerEntity> CREATOR = new Creator<EncyclopediaBannerEntity>() {
        @Override
        public EncyclopediaBannerEntity createFromParcel(Parcel source) {
            return new EncyclopediaBannerEntity(source);
        }

        @Override
        public EncyclopediaBannerEntity[] newArray(int size) {
            return new EncyclopediaBannerEntity[size];
        }
    };
}
