/*
 * Rebuilds Consult objects from a Parcel for Android's Parcelable machinery. The raw Creator
 * methods forward to the typed createConsult and newConsultArray.
 */
package com.pribelio.usereasyhin.database;

import android.os.Parcel;
import android.os.Parcelable;

final class ConsultCreator implements
		Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel parcel) {
		return createConsult(parcel);
	}

	public Consult createConsult(Parcel in) {
		return new Consult(in);
	}

	@Override
	public Object[] newArray(int i) {
		return newConsultArray(i);
	}

	public Consult[] newConsultArray(int i) {
		return new Consult[i];
	}

}
