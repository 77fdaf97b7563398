/*
 * Rebuilds ConsultMessage objects from a Parcel for Android's Parcelable machinery. The untyped
 * Creator methods forward to createConsultMessage and newConsultMessageArray.
 */
package com.pribelio.usereasyhin.database;

import android.os.Parcel;
import android.os.Parcelable;

final class ConsultMessageCreator implements
		Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel parcel) {
		return createConsultMessage(parcel);
	}

	public ConsultMessage createConsultMessage(
			Parcel parcel) {
		return new ConsultMessage(parcel);
	}

	@Override
	public Object[] newArray(int i) {
		return newConsultMessageArray(i);
	}

	public ConsultMessage[] newConsultMessageArray(
			int i) {
		return new ConsultMessage[i];
	}

}
