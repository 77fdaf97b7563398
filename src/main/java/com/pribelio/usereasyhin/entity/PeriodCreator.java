/*
 * Rebuilds PatientPeriod.Period objects from a Parcel for Period.CREATOR, letting Period's Parcel
 * constructor read the id and strings.
 */
package com.pribelio.usereasyhin.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PeriodCreator implements Parcelable.Creator<PatientPeriod.Period> {

	@Override
	public PatientPeriod.Period createFromParcel(Parcel source) {
		return new PatientPeriod.Period(source);
	}

	@Override
	public PatientPeriod.Period[] newArray(int size) {
		return new PatientPeriod.Period[size];
	}

}
