/*
 * Turns a Parcel into a Doctor through the protected Doctor(Parcel), which it can reach because
 * both share a package, and allocates Doctor arrays; the untyped methods forward here.
 */
package com.pribelio.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class DoctorCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readDoctor(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newDoctorArray(size);
    }

    public Doctor readDoctor(Parcel source) {
        return new Doctor(source);
    }


    public Doctor[] newDoctorArray(int size) {
        return new Doctor[size];
    }
}
