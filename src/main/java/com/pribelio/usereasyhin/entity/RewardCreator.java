/*
 * Builds Reward objects from a Parcel for Reward.CREATOR and allocates Reward arrays of a given
 * size.
 */
package com.pribelio.usereasyhin.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class RewardCreator implements Parcelable.Creator<Reward> {

	@Override
	public Reward createFromParcel(Parcel source) {
		return new Reward(source);
	}

	@Override
	public Reward[] newArray(int size) {
		return new Reward[size];
	}

}
