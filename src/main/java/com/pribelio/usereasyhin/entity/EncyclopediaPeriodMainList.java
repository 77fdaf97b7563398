/*
 * One group of main points, holding only the list under main_list;
 * EncyclopediaNutritionPeriodEntity keeps a list of these groups, which gives a list of lists of
 * EncyclopediaPeriodNutritionMainPointsEntity.
 */
package com.pribelio.usereasyhin.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EncyclopediaPeriodMainList implements Serializable {
    @SerializedName("main_list")
    private List<EncyclopediaPeriodNutritionMainPointsEntity> mainList;

    public List<EncyclopediaPeriodNutritionMainPointsEntity> getMainList() {
        return mainList;
    }

    public void setMainList(List<EncyclopediaPeriodNutritionMainPointsEntity> mainList) {
        this.mainList = mainList;
    }
}
