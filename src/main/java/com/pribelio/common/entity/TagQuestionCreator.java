/*
 * Turns a Parcel into a TagQuestion through TagQuestion(Parcel) and allocates TagQuestion arrays
 * of the given size; createFromParcel and newArray forward to readTagQuestion and
 * newTagQuestionArray.
 */
package com.pribelio.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class TagQuestionCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readTagQuestion(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newTagQuestionArray(size);
    }

    public TagQuestion readTagQuestion(Parcel source) {
        return new TagQuestion(source);
    }


    public TagQuestion[] newTagQuestionArray(int size) {
        return new TagQuestion[size];
    }
}
