/*
 * Pairs a mom and a baby Patient, filled by Gson from the mom and baby JSON keys, and passes both
 * through a Parcel.
 */
package com.pribelio.usereasyhin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PatientWrap implements Parcelable{

	public static final Parcelable.Creator<PatientWrap> CREATOR = new PatientWrapCreator();
	@SerializedName("mom")
	private Patient mom;
	@SerializedName("baby")
	private Patient baby;
     
    public Patient getMom() {
        return mom;
    }

    public void setMom(Patient mom) {
        this.mom = mom;
    }

    public Patient getBaby() {
        return baby;
    }

    public void setBaby(Patient baby) {
        this.baby = baby;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable stores the class name before the contents, or a null marker, so a
		// missing mom or baby survives the trip.
		dest.writeParcelable(mom, 0);
		dest.writeParcelable(baby, 0);
		
	}
	
	public PatientWrap(){}
	
	protected PatientWrap(Parcel in){
		// Reads mom then baby, as they were written; Patient's class loader resolves the stored
		// class name.
		mom = in.readParcelable(Patient.class.getClassLoader());
        baby = in.readParcelable(Patient.class.getClassLoader());
	}
}
