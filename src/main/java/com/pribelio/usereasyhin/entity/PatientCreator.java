/*
 * Rebuilds PatientPeriod.Patient objects from a Parcel for Patient.CREATOR, letting Patient's
 * Parcel constructor read the fields.
 */
package com.pribelio.usereasyhin.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PatientCreator implements Parcelable.Creator<PatientPeriod.Patient> {

	@Override
	public PatientPeriod.Patient createFromParcel(Parcel source) {
		return new PatientPeriod.Patient(source);
	}

	@Override
	public PatientPeriod.Patient[] newArray(int size) {
		return new PatientPeriod.Patient[size];
	}

}
