/*
 * Turns a Parcel into a Comment through Comment(Parcel) and allocates Comment arrays; the untyped
 * Creator methods createFromParcel and newArray just forward to these typed helpers.
 */
package com.pribelio.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readComment(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newCommentArray(size);
    }

    public Comment readComment(Parcel source) {
        return new Comment(source);
    }


    public Comment[] newCommentArray(int size) {
        return new Comment[size];
    }
}
