/*
 * Builds ColumnListRequest.Essay objects and arrays from a Parcel; the raw Parcelable.Creator
 * methods delegate to the typed helpers.
 */
package com.pribelio.common.protocol;

import android.os.Parcel;
import android.os.Parcelable;

final class EssayCreator implements Parcelable.Creator {
	
	public ColumnListRequest.Essay createEssay(Parcel parcel){
		
		return new ColumnListRequest.Essay(parcel);
	}

	/**
	 * Returns an array of len empty slots, as Parcel array unpacking expects.
	 */
	public ColumnListRequest.Essay[] newEssayArray(int len){
		return new ColumnListRequest.Essay[len];
	}
	
	@Override
	public Object createFromParcel(Parcel parcel) {

		return createEssay(parcel);
	}
	
	@Override
	public Object[] newArray(int len) {
		
		return newEssayArray(len);
	}
}
