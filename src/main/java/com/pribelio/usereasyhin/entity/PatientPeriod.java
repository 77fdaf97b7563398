/*
 * Carries a mother period list, a baby period list, a list of Patient cards and an int add-baby
 * flag between Android components through a Parcel, and can also go through Java serialization.
 * The nested types form a tree in which each Patient holds Tips and each Tips holds TipsSymbols.
 * Each level writes its children with writeTypedList and reads them back through that child's
 * CREATOR. Parcel reads are positional, so every writeToParcel and its matching Parcel constructor
 * must list the same fields in the same order with the same types.
 */
package com.pribelio.usereasyhin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class PatientPeriod implements Parcelable, Serializable {

	public static final String TAG = PatientPeriod.class.getSimpleName();
	
	/**
	 * Android looks up this public static field named CREATOR to rebuild the object, for example
	 * from readParcelable or createTypedArrayList.
	 */
	public static final Parcelable.Creator<PatientPeriod> CREATOR = new PatientPeriodCreator();

	private List<Period> mMomPeriodList;
	private List<Period> mBabyPeriodList;
	private List<Patient> mPatientList;
	private int mIsShowAddBaby;

	public PatientPeriod(){}

	/**
	 * Reads back what writeToParcel wrote, in its order: mom periods, baby periods, patients, then
	 * the flag. A list written as null comes back as null, not as an empty list.
	 */
	protected PatientPeriod(Parcel in) {
		mMomPeriodList = in.createTypedArrayList(Period.CREATOR);
		mBabyPeriodList = in.createTypedArrayList(Period.CREATOR);
		mPatientList = in.createTypedArrayList(Patient.CREATOR);
		mIsShowAddBaby = in.readInt();
	}

	public List<Period> getMomPeriodList() {
		return mMomPeriodList;
	}

	public void setMomPeriodList(List<Period> mMomPeriodList) {
		this.mMomPeriodList = mMomPeriodList;
	}

	public List<Period> getBabyPeriodList() {
		return mBabyPeriodList;
	}

	public void setBabyPeriodList(List<Period> mBabyPeriodList) {
		this.mBabyPeriodList = mBabyPeriodList;
	}

	public List<Patient> getPatientList() {
		return mPatientList;
	}

	public void setPatientList(List<Patient> mPatientList) {
		this.mPatientList = mPatientList;
	}

	public int getIsShowAddBaby() {
		return mIsShowAddBaby;
	}

	public void setIsShowAddBaby(int mIsShowAddBaby) {
		this.mIsShowAddBaby = mIsShowAddBaby;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeTypedList stores the size and then each element, or -1 when the list is null.
		dest.writeTypedList(mMomPeriodList);
		dest.writeTypedList(mBabyPeriodList);
		dest.writeTypedList(mPatientList);
		dest.writeInt(mIsShowAddBaby);
	}

	/** 症状库：不适表 **/
	public static class Period implements Parcelable, Serializable{

		public static final Parcelable.Creator<Period> CREATOR = new PeriodCreator();

		public int periodId;
		public String periodName;
		public String periodIcon;
		public String periodDescription;

		public Period(){}

		/**
		 * Reads the id int and then the name, icon and description strings, matching
		 * writeToParcel.
		 */
		protected Period(Parcel in) {
			periodId = in.readInt();
			periodName = in.readString();
			periodIcon = in.readString();
			periodDescription = in.readString();
		}
		

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(periodId);
			dest.writeString(periodName);
			dest.writeString(periodIcon);
			dest.writeString(periodDescription);
			
		}
	}

	
	public static class Patient implements Parcelable, Serializable{

		public static final Parcelable.Creator<Patient> CREATOR = new PatientCreator();

		//症状卡类型
		public int type;
		//症状卡ID
		public int id;
		public int periodId;
		public List<Tips> tipsList;

		public String periodName;
		public String periodDescription;

		public Patient(){}

		/**
		 * Reads in the order writeToParcel writes, which differs from the declaration order: the
		 * three ints, both strings, then the tips list. Changing one side alone misaligns every
		 * later read.
		 */
		protected Patient(Parcel in) {
			type = in.readInt();
			id = in.readInt();
			periodId = in.readInt();
			periodName = in.readString();
			periodDescription = in.readString();
			// Each Tips is rebuilt through Tips.CREATOR, which in turn rebuilds its TipsSymbol
			// list, so this one call reads the whole nested tree.
			tipsList = in.createTypedArrayList(Tips.CREATOR);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(type);
			dest.writeInt(id);
			dest.writeInt(periodId);
			dest.writeString(periodName);
			dest.writeString(periodDescription);
			dest.writeTypedList(tipsList);
		}
	}
	
	public static class Tips implements Parcelable, Serializable{

		public static final Parcelable.Creator<Tips> CREATOR = new TipsCreator();

		public int id;
		public String prefix;
		public List<TipsSymbol> symbolList;

		public Tips(){}

		protected Tips(Parcel in) {
			id = in.readInt();
			prefix = in.readString();
			// The nested TipsSymbol entries are read last, after id and prefix, as writeToParcel
			// writes them.
			symbolList = in.createTypedArrayList(TipsSymbol.CREATOR);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(prefix);
			dest.writeTypedList(symbolList);
		}
	}
	

	public static class TipsSymbol implements Parcelable, Serializable{
		
		public static final Parcelable.Creator<TipsSymbol> CREATOR = new TipsSymbolCreator();
		
		public int id;
		public String name;
		public String url;
        public String imageUrl;
        public String desc;
        
        public TipsSymbol(){}
		
		/**
		 * Reads the id and then the name, url, imageUrl and desc strings, the same order
		 * writeToParcel uses.
		 */
		protected TipsSymbol(Parcel in){
			id = in.readInt();
			name = in.readString();
			url = in.readString();
			imageUrl = in.readString();
			desc = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(name);
			dest.writeString(url);
			dest.writeString(imageUrl);
			dest.writeString(desc);
			
		}
		
	}

}
