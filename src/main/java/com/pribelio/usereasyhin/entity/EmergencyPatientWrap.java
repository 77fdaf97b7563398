/*
 * Pairs two EmergencyPatient records, one for the mother and one for the baby, which Gson binds to
 * the keys mom and baby. It parcels each record as a nested Parcelable, mother first.
 */
package com.pribelio.usereasyhin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EmergencyPatientWrap implements Parcelable{
    @SerializedName("mom")
    private EmergencyPatient mom;

    @SerializedName("baby")
    private EmergencyPatient baby;

    public EmergencyPatient getMom() {
        return mom;
    }

    public void setMom(EmergencyPatient mom) {
        this.mom = mom;
    }

    public EmergencyPatient getBaby() {
        return baby;
    }

    public void setBaby(EmergencyPatient baby) {
        this.baby = baby;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores a class name with each object and also accepts null, so either
        // record may be absent and will be read back as null.
        dest.writeParcelable(mom, 0);
        dest.writeParcelable(baby, 0);
    }

    public EmergencyPatientWrap() {
    }

    protected EmergencyPatientWrap(Parcel in) {
        // The class loader lets readParcelable find the EmergencyPatient class. Reading mom before
        // baby mirrors the write order.
        this.mom = in.readParcelable(EmergencyPatient.class.getClassLoader());
        this.baby = in.readParcelable(EmergencyPatient.class.getClassLoader());
    }

    public static final Creator<EmergencyPatientWrap> CREATOR = new Creator<EmergencyPatientWrap>() {
        @Override
        public EmergencyPatientWrap createFromParcel(Parcel source) {
            return new EmergencyPatientWrap(source);
        }

        @Override
        public EmergencyPatientWrap[] newArray(int size) {
            return new EmergencyPatientWrap[size];
        }
    };


}
