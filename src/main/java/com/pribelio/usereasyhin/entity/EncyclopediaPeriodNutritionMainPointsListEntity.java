/*
 * One main-point entry holding an id, a name, a target URL and a doctor avatar, all mapped from
 * JSON by @SerializedName, plus an isBaseTitle flag.
 */
package com.pribelio.usereasyhin.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so that the list holding these entries inside
 * EncyclopediaPeriodNutritionMainPointsEntity, itself Serializable, can be serialized along with
 * it.
 */
public class EncyclopediaPeriodNutritionMainPointsListEntity implements Serializable {

    @SerializedName("points_id")
    private String pointsId;
    @SerializedName("points_name")
    private String pointsName;
    @SerializedName("points_url")
    private String pointsUrl;
    @SerializedName("doctor_avatar")
    private String doctorAvatar;

    public String getPointsId() {
        return pointsId;
    }

    public void setPointsId(String pointsId) {
        this.pointsId = pointsId;
    }

    public String getPointsName() {
        return pointsName;
    }

    public void setPointsName(String pointsName) {
        this.pointsName = pointsName;
    }

    public String getPointsUrl() {
        return pointsUrl;
    }

    public void setPointsUrl(String pointsUrl) {
        this.pointsUrl = pointsUrl;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public void setDoctorAvatar(String doctorAvatar) {
        this.doctorAvatar = doctorAvatar;
    }

    public boolean isBaseTitle() {
        return isBaseTitle;
    }

    public void setIsBaseTitle(boolean isBaseTitle) {
        this.isBaseTitle = isBaseTitle;
    }

    private boolean isBaseTitle;
}
