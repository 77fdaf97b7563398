/*
 * Turns a Parcel into a PeriodContent, whose constructor also rebuilds both TagQuestion lists, and
 * allocates PeriodContent arrays; the untyped Creator methods forward to readPeriodContent and
 * newPeriodContentArray.
 */
package com.pribelio.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PeriodContentCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readPeriodContent(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newPeriodContentArray(size);
    }

    public PeriodContent readPeriodContent(Parcel source) {
        return new PeriodContent(source);
    }


    public PeriodContent[] newPeriodContentArray(int size) {
        return new PeriodContent[size];
    }
}
