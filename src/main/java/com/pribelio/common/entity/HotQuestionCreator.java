/*
 * Turns a Parcel into a HotQuestion through its package-private Parcel constructor and allocates
 * HotQuestion arrays. createFromParcel and newArray forward to these typed helpers, so the fields
 * come back in writeToParcel order.
 */
package com.pribelio.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class HotQuestionCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readHotQuestion(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newHotQuestionArray(size);
    }

    public HotQuestion readHotQuestion(Parcel source) {
        return new HotQuestion(source);
    }


    public HotQuestion[] newHotQuestionArray(int size) {
        return new HotQuestion[size];
    }
}
