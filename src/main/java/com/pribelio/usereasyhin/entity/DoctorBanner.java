/*
 * Holds a period ID and that period's list of banner pictures, parcelled as a string followed by a
 * typed list of EncyclopediaBannerEntity items. It declares no no-argument constructor, only the
 * protected Parcel one that CREATOR uses. The write and read order must stay period_id first,
 * pictures second.
 */
package com.pribelio.usereasyhin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 轮播item
 */
public class DoctorBanner implements Parcelable {

    private String period_id;//时期ID
    private List<EncyclopediaBannerEntity> period_pic_list;

    protected DoctorBanner(Parcel in) {
        period_id = in.readString();
        // createTypedArrayList returns null when a null list was written, so period_pic_list may
        // be null after unparceling.
        period_pic_list = in.createTypedArrayList(EncyclopediaBannerEntity.CREATOR);
    }

    public static final Creator<DoctorBanner> CREATOR = new Creator<DoctorBanner>() {
        @Override
        public DoctorBanner createFromParcel(Parcel in) {
            return new DoctorBanner(in);
        }

        @Override
        public DoctorBanner[] newArray(int size) {
            return new DoctorBanner[size];
        }
    };

    public String getPeriod_id() {
        return period_id;
    }

    public void setPeriod_id(String period_id) {
        this.period_id = period_id;
    }

    public List<EncyclopediaBannerEntity> getPeriod_pic_list() {
        return period_pic_list;
    }

    public void setPeriod_pic_list(List<EncyclopediaBannerEntity> period_pic_list) {
        this.period_pic_list = period_pic_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(period_id);
        dest.writeTypedList(period_pic_list);
    }
}
