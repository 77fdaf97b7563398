/*
 * Holds a reward sent to a doctor and passes it through a Parcel. It carries a type, a text, a
 * money amount, the doctor's id, name and avatar, and an interrogation type and id. The constants
 * name the consult types 1 and 2 and the reward types 0, 1 and 2.
 */
package com.pribelio.usereasyhin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribelio.common.utils.EHUtils;

public class Reward implements Parcelable {

    /* 咨询类型——急问急答 */
    public static final int CONSULT_TYPE_EMERGENCY = 1;
    /* 咨询类型——免费咨询 */
    public static final int CONSULT_TYPE_FREE = 2;


    public static final Parcelable.Creator<Reward> CREATOR = new RewardCreator();

    /* 赠送——自定义 */
    public static final int REWARD_TYPE_CUSTOM = 0;
    /* 赠送——爱心 */
    public static final int REWARD_TYPE_FLOWER = 1;
    /* 赠送——锦旗 */
    public static final int REWARD_TYPE_FLAG = 2;

    private int mRewardType; //打赏（送）类型 0自定义 1 爱心 2 锦旗
    private String mRewardText;
    private int mRewardMoney;
    private int mDoctorId;
    private int mInterrogationType; //问诊类型
    private long mInterrogationId; //问诊ID
    private String mDoctorName;
    private String mDoctorAvatar;

    /**
     * Reads four ints, one long and three strings in exactly writeToParcel's order, which differs
     * from the field declaration order; mRewardText is read sixth, not second.
     */
    protected Reward(Parcel in) {
        mRewardType = in.readInt();
        mRewardMoney = in.readInt();
        mDoctorId = in.readInt();
        mInterrogationType = in.readInt();
        // Read with readLong to match writeLong; reading it as an int would shift every string
        // read after it.
        mInterrogationId = in.readLong();
        mRewardText = in.readString();
        mDoctorName = in.readString();
        mDoctorAvatar = in.readString();
    }

    public Reward() {

    }

    public void setRewardType(int type) {
        this.mRewardType = type;
    }

    public int getRewardType() {
        return mRewardType;
    }

    public void setRewardText(String text) {
        this.mRewardText = text;
    }

    public String getRewardText() {
        // Returns an empty string whenever EHUtils.isNullOrEmpty reports the text as null or
        // empty, so callers never get null here. The field and the Parcel can still hold null.
        return EHUtils.isNullOrEmpty(mRewardText) ? "" : mRewardText;
    }

    public void setRewardMoney(int money) {
        this.mRewardMoney = money;
    }

    public int getRewardMoney() {
        return mRewardMoney;
    }

    public void setDoctorId(int doctorId) {
        this.mDoctorId = doctorId;
    }

    public int getDoctorId() {
        return mDoctorId;
    }

    public void setInterrogationType(int type) {
        this.mInterrogationType = type;
    }

    public int getInterrogationType() {
        return mInterrogationType;
    }

    public void setInterrogationId(long interrogationId) {
        this.mInterrogationId = interrogationId;
    }

    public long getInterrogationId() {
        return mInterrogationId;
    }

    public String getDoctorName() {
        return mDoctorName;
    }

    public void setDoctorName(String doctorName) {
        this.mDoctorName = doctorName;
    }

    public String getDoctorAvatar() {
        return mDoctorAvatar;
    }

    public void setDoctorAvatar(String doctorAvatar) {
        this.mDoctorAvatar = doctorAvatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRewardType);
        dest.writeInt(mRewardMoney);
        dest.writeInt(mDoctorId);
        dest.writeInt(mInterrogationType);
        dest.writeLong(mInterrogationId);
        dest.writeString(mRewardText);
        dest.writeString(mDoctorName);
        dest.writeString(mDoctorAvatar);
    }
}
