package com.pribelio.usereasyhin.database;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable entity persisted in the BABY table by BabyDao; BabyCache keeps the same objects in
 * memory.
 */
public class Baby implements Parcelable {

    /** Local row id, null until inserted (BabyDao.updateKeyAfterInsert). */
    private Long id;
    /** 宝宝编号 (baby_id from the server); BabyHelper finds a stored baby by it */
    private int babyId;
    /** 宝宝名字 */
    private String name;
    /** 性别，0 为准宝宝 */
    private int gender;
    /** 生日 "yyyy-MM-dd"; for gender 0 the expected birth date */
    private String birthday;
    /** 头像地址 */
    private String avatar;
    /** 预计出生时间 */
    private String expectedBirth;
    /** 宝宝年龄 (baby_age) */
    private String age;
    private String createTime;
    private String height;
    private String weight;

    public Baby() {
    }

    /**
     * BabyDao.readEntity calls this constructor with the arguments in column order, so the two
     * must change together.
     */
    public Baby(Long id, int babyId, String name, int gender, String birthday, String avatar, String expectedBirth, String age, String createTime, String height, String weight) {
        this.id = id;
        this.babyId = babyId;
        this.name = name;
        this.gender = gender;
        this.birthday = birthday;
        this.avatar = avatar;
        this.expectedBirth = expectedBirth;
        this.age = age;
        this.createTime = createTime;
        this.height = height;
        this.weight = weight;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getBabyId() {
        return babyId;
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getExpectedBirth() {
        return expectedBirth;
    }

    public void setExpectedBirth(String expectedBirth) {
        this.expectedBirth = expectedBirth;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id is written as -1 and read back as null.
        dest.writeLong(id == null ? -1 : id);
        dest.writeInt(babyId);
        dest.writeString(name);
        dest.writeInt(gender);
        dest.writeString(birthday);
        dest.writeString(avatar);
        dest.writeString(expectedBirth);
        dest.writeString(age);
        dest.writeString(createTime);
        dest.writeString(height);
        dest.writeString(weight);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    Baby(Parcel in) {
        long tmpId = in.readLong();
        this.id = tmpId == -1 ? null : tmpId;
        this.babyId = in.readInt();
        this.name = in.readString();
        this.gender = in.readInt();
        this.birthday = in.readString();
        this.avatar = in.readString();
        this.expectedBirth = in.readString();
        this.age = in.readString();
        this.createTime = in.readString();
        this.height = in.readString();
        this.weight = in.readString();
    }

    /**
     * Android finds this field by name when rebuilding a Baby from a Parcel.
     */
    public static final Parcelable.Creator<Baby> CREATOR = new BabyCreator();
}
