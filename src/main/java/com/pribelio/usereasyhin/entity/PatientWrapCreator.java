/*
 * Builds PatientWrap objects from a Parcel for PatientWrap.CREATOR through its protected
 * constructor, and allocates sized arrays.
 */
package com.pribelio.usereasyhin.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PatientWrapCreator implements Parcelable.Creator<PatientWrap> {

	@Override
	public PatientWrap createFromParcel(Parcel in) {
		return new PatientWrap(in);
	}

	@Override
	public PatientWrap[] newArray(int size) {
		return new PatientWrap[size];
	}

}
