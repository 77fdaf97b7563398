/*
 * Holds a doctor's profile as Gson decodes it from JSON and as it is passed between Android
 * components in a Parcel. Gson maps each field through its @SerializedName key, and the first
 * three fields also accept a second key, so one class reads both user-style and doctor-style
 * payloads. writeToParcel and Doctor(Parcel) must handle the 21 fields in one shared order.
 * DoctorCreator, reached through CREATOR, calls that Parcel constructor. As a BaseEntity, a Doctor
 * can sit in the same List<BaseEntity> as DoctorGroup rows and is told apart from them by level.
 */
package com.pribelio.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 医生简要信息
 */
public class Doctor extends BaseEntity implements Parcelable {

    /**
     * Gson writes this field as user_uin and also accepts doctor_uin when reading; for example
     * {"doctor_uin": 7} sets uin to 7.
     */
    @SerializedName(value = "user_uin", alternate = "doctor_uin")
    private int uin;
    /**
     * Filled from user_id or doctor_phone; only a setter exposes it, but it is still written to
     * and read from the Parcel.
     */
    @SerializedName(value = "user_id", alternate = "doctor_phone")
    private String phone; //phone number
    /**
     * Filled from user_name or doctor_name, and written back as user_name.
     */
    @SerializedName(value = "user_name", alternate = "doctor_name")
    private String name;
    @SerializedName("doctor_title")
    private String title;
    @SerializedName("doctor_headimg")
    private String headImg;
    @SerializedName("doctor_desc")
    private String desc;
    @SerializedName("doctor_dep")
    private String dep; // 科室
    @SerializedName("doctor_dep_id")
    private int depId; //科室id
    @SerializedName("doctor_addr")
    private String addr;
    @SerializedName("doctor_specialty")
    private String specialty;
    @SerializedName("doctor_summary")
    private String summary; //个人简介
    /**
     * praiseRate and score stay as the strings received; nothing here parses them as numbers.
     */
    @SerializedName("doctor_praise_rate")
    private String praiseRate; //好评比率
    /**
     * state and emergencyState are passed through as the integer codes received.
     */
    @SerializedName("state")
    private int state;
    @SerializedName("doctor_emergency_state")
    private int emergencyState;
    @SerializedName("essay_count")
    private int essayCount; //文章数
    @SerializedName("comment_count")
    private int commentCount;
    @SerializedName("doctor_profile_url")
    private String profileUrl;
    @SerializedName("doctor_platform_title")
    private String platformTitle; //平台职位
    @SerializedName("doctor_score")
    private String score; //评分
    @SerializedName("recommend_cause")
    private String recommendCause; //推荐原因
    /**
     * Stays 0 when the JSON has no doctor_emergency_price, since Gson leaves the field at its
     * default.
     */
    @SerializedName("doctor_emergency_price")
    private int emergencyPrice; //加急价格

    public int getUin() {
        return uin;
    }

    public void setUin(int uin) {
        this.uin = uin;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDep() {
        return dep;
    }

    public void setDep(String dep) {
        this.dep = dep;
    }

    public int getDepId() {
        return depId;
    }

    public void setDepId(int depId) {
        this.depId = depId;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setPraiseRate(String praiseRate) {
        this.praiseRate = praiseRate;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getEmergencyState() {
        return emergencyState;
    }

    public void setEmergencyState(int emergencyState) {
        this.emergencyState = emergencyState;
    }

    public void setEssayCount(int essayCount) {
        this.essayCount = essayCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getPlatformTitle() {
        return platformTitle;
    }

    public void setPlatformTitle(String platformTitle) {
        this.platformTitle = platformTitle;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRecommendCause() {
        return recommendCause;
    }

    public void setRecommendCause(String recommendCause) {
        this.recommendCause = recommendCause;
    }

    public void setEmergencyPrice(int emergencyPrice) {
        this.emergencyPrice = emergencyPrice;
    }

    public int getEmergencyPrice() {
        return emergencyPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(uin);
        dest.writeString(phone);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(headImg);
        dest.writeString(desc);
        dest.writeString(dep);
        dest.writeInt(depId);
        dest.writeString(addr);
        dest.writeString(specialty);
        dest.writeString(summary);
        dest.writeString(praiseRate);
        dest.writeInt(state);
        dest.writeInt(emergencyState);
        dest.writeInt(essayCount);
        dest.writeInt(commentCount);
        dest.writeString(this.profileUrl);
        dest.writeString(platformTitle);
        dest.writeString(score);
        dest.writeString(recommendCause);
        dest.writeInt(emergencyPrice);
    }

    /**
     * Gson can use this no-argument constructor to create an instance before filling its fields;
     * every field starts at its Java default.
     */
    public Doctor(){

    }

    /**
     * Reads in the same order as writeToParcel. Because level is not read, a rebuilt Doctor keeps
     * the BaseEntity default of 0.
     */
    protected Doctor(Parcel src){
        uin = src.readInt();
        phone = src.readString();
        name = src.readString();
        title = src.readString();
        headImg = src.readString();
        desc = src.readString();
        dep = src.readString();
        depId = src.readInt();
        addr = src.readString();
        specialty = src.readString();
        summary = src.readString();
        praiseRate = src.readString();
        state = src.readInt();
        emergencyState = src.readInt();
        essayCount = src.readInt();
        commentCount = src.readInt();
        profileUrl = src.readString();
        platformTitle = src.readString();
        score = src.readString();
        recommendCause = src.readString();
        emergencyPrice = src.readInt();
    }

    /**
     * Android looks this field up by name when it unparcels a Doctor; it delegates to
     * DoctorCreator.
     */
    public static final Creator<Doctor> CREATOR = new DoctorCreator();
}
