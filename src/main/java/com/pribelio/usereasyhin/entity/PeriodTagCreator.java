/*
 * Builds PeriodTag objects from a Parcel for PeriodTag.CREATOR and allocates PeriodTag arrays of a
 * given size.
 */
package com.pribelio.usereasyhin.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PeriodTagCreator implements Parcelable.Creator<PeriodTag> {

	@Override
	public PeriodTag createFromParcel(Parcel source) {
		return new PeriodTag(source);
	}

	@Override
	public PeriodTag[] newArray(int size) {
		return new PeriodTag[size];
	}

}
