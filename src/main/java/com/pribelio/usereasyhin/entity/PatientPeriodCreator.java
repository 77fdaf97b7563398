/*
 * Builds PatientPeriod objects from a Parcel for PatientPeriod.CREATOR through the protected
 * constructor, and allocates arrays of the requested size.
 */
package com.pribelio.usereasyhin.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PatientPeriodCreator implements Parcelable.Creator<PatientPeriod> {

	@Override
	public PatientPeriod createFromParcel(Parcel source) {
		return new PatientPeriod(source);
	}

	@Override
	public PatientPeriod[] newArray(int size) {
		return new PatientPeriod[size];
	}

}
