/*
 * Rebuilds PatientPeriod.Tips objects from a Parcel for Tips.CREATOR, which also reads each tip's
 * nested symbol list.
 */
package com.pribelio.usereasyhin.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class TipsCreator implements Parcelable.Creator<PatientPeriod.Tips> {

	@Override
	public PatientPeriod.Tips createFromParcel(Parcel source) {
		return new PatientPeriod.Tips(source);
	}

	@Override
	public PatientPeriod.Tips[] newArray(int size) {
		return new PatientPeriod.Tips[size];
	}

}
