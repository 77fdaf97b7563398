/*
 * Response wrapper whose only payload is the list read from the health_list key, kept next to the
 * error code from HttpCommonEntity.
 */
package com.pribelio.usereasyhin.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EncyclopediaNutritionPeriod extends HttpCommonEntity {

    @SerializedName("health_list")
    private List<EncyclopediaNutritionPeriodEntity> healthList;

    public List<EncyclopediaNutritionPeriodEntity> getHealthList() {
        return healthList;
    }

    public void setHealthList(List<EncyclopediaNutritionPeriodEntity> healthList) {
        this.healthList = healthList;
    }
}
