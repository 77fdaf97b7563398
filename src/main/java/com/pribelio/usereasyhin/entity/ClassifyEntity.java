/*
 * Carries a period ID, a period name and a list of PeriodTag items, and can move between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order: ID, then name, then the tag list. Android uses CREATOR to rebuild instances from
 * a Parcel.
 */
package com.pribelio.usereasyhin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ClassifyEntity extends HttpCommonEntity implements Parcelable {
    private String period_id;
    private String period_name;
    private  List <PeriodTag> period_tag_list;

    public ClassifyEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.period_id);
        dest.writeString(this.period_name);
        dest.writeList(this.period_tag_list);
    }

    protected ClassifyEntity(Parcel in) {
        this.period_id = in.readString();
        this.period_name = in.readString();
        // readList adds into an existing list, so a fresh ArrayList is created first and the field
        // holds a list object after unparceling.
        this.period_tag_list = new ArrayList<>();
        // PeriodTag's class loader lets readList resolve the element class of each item it reads
        // back.
        in.readList(this.period_tag_list, PeriodTag.class.getClassLoader());
    }

    public static final Creator<ClassifyEntity> CREATOR = new Creator<ClassifyEntity>() {
        @Override
        public ClassifyEntity createFromParcel(Parcel source) {
            return new ClassifyEntity(source);
        }

        @Override
        public ClassifyEntity[] newArray(int size) {
            return new ClassifyEntity[size];
        }
    };

    public String getPeriod_id() {
        return period_id;
    }

    public void setPeriod_id(String period_id) {
        this.period_id = period_id;
    }

    public String getPeriod_name() {
        return period_name;
    }

    public void setPeriod_name(String period_name) {
        this.period_name = period_name;
    }

    public List<PeriodTag> getPeriod_tag_list() {
        return period_tag_list;
    }

    public void setPeriod_tag_list(List<PeriodTag> period_tag_list) {
        this.period_tag_list = period_tag_list;
    }

    @Override
    public String toString() {
        return "ClassifyEntity{" +
                "period_id='" + period_id + '\'' +
                ", period_name='" + period_name + '\'' +
                ", period_tag_list=" + period_tag_list +
                '}';
    }
}
