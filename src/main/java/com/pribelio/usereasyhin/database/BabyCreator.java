/*
 * Rebuilds Baby objects from a Parcel for Android's Parcelable machinery. The raw Creator methods
 * forward to the typed createBaby and newBabyArray.
 */
package com.pribelio.usereasyhin.database;

import android.os.Parcel;
import android.os.Parcelable;

final class BabyCreator implements Parcelable.Creator
{

	@Override
	public Object createFromParcel(Parcel parcel)
	{
		return createBaby(parcel);
	}

	public Baby createBaby(Parcel in)
	{
		return new Baby(in);
	}

	@Override
	public Object[] newArray(int i)
	{
		return newBabyArray(i);
	}

	public Baby[] newBabyArray(int i)
	{
		return new Baby[i];
	}

}
