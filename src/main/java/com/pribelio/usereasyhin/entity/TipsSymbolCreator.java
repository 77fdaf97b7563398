/*
 * Rebuilds PatientPeriod.TipsSymbol objects from a Parcel for TipsSymbol.CREATOR, letting the
 * TipsSymbol constructor read the id and four strings.
 */
package com.pribelio.usereasyhin.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class TipsSymbolCreator implements Parcelable.Creator<PatientPeriod.TipsSymbol> {

	@Override
	public PatientPeriod.TipsSymbol createFromParcel(Parcel source) {
		return new PatientPeriod.TipsSymbol(source);
	}

	@Override
	public PatientPeriod.TipsSymbol[] newArray(int size) {
		return new PatientPeriod.TipsSymbol[size];
	}

}
