/*
 * Turns a Parcel into a QuestionSubTag by reading id, name and weight through its package-private
 * constructor, and allocates QuestionSubTag arrays; the untyped Creator methods forward to these
 * typed helpers.
 */
package com.pribelio.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class QuestionSubTagCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readQuestionSubTag(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newQuestionSubTagArray(size);
    }

    public QuestionSubTag readQuestionSubTag(Parcel source) {
        return new QuestionSubTag(source);
    }


    public QuestionSubTag[] newQuestionSubTagArray(int size) {
        return new QuestionSubTag[size];
    }
}
