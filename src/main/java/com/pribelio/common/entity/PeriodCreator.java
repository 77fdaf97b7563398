/*
 * Turns a Parcel into a Period by reading the id and then the name through Period(Parcel), and
 * allocates Period arrays; the untyped Creator methods forward to these helpers.
 */
package com.pribelio.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PeriodCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readPeriod(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newPeriodArray(size);
    }

    public Period readPeriod(Parcel source) {
        return new Period(source);
    }


    public Period[] newPeriodArray(int size) {
        return new Period[size];
    }
}
