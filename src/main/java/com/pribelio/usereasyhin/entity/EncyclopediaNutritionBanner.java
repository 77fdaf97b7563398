/*
 * Carries the banner pictures and period icons of a nutrition response plus the inherited error
 * code, with @SerializedName mapping the snake_case JSON keys onto camelCase fields.
 */
package com.pribelio.usereasyhin.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EncyclopediaNutritionBanner extends HttpCommonEntity {
    /**
     * The annotation, not the field name, fixes the JSON key, so the field can be renamed freely
     * while the string "period_pic_list" must stay as it is.
     */
    @SerializedName("period_pic_list")
    private List<EncyclopediaBannerEntity> periodPicList;

    @SerializedName("period_icon_list")
    private List<PeriodIconEntity> periodIconList;

    public List<EncyclopediaBannerEntity> getPeriodPicList() {
        return periodPicList;
    }

    public void setPeriodPicList(List<EncyclopediaBannerEntity> periodPicList) {
        this.periodPicList = periodPicList;
    }

    public List<PeriodIconEntity> getPeriodIconList() {
        return periodIconList;
    }

    public void setPeriodIconList(List<PeriodIconEntity> periodIconList) {
        this.periodIconList = periodIconList;
    }

    @Override
    public String toString() {
        return "EncyclopediaNutritionBanner" +
                "{" +
                "periodPicList=" + periodPicList +
                '\'' +
                ", periodIconList=" + periodIconList +
                '}';
    }
}
