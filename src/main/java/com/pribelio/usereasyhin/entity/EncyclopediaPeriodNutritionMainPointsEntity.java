/*
 * A named section of main points, made of its title, a symbols type id and the list of point
 * entries under it, each an EncyclopediaPeriodNutritionMainPointsListEntity.
 */
package com.pribelio.usereasyhin.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EncyclopediaPeriodNutritionMainPointsEntity implements Serializable {
    @SerializedName("main_points_name")
    private String mainPointsName;

    @SerializedName("main_points_list")
    private List<EncyclopediaPeriodNutritionMainPointsListEntity> mainPointsList;

    /**
     * symbolsTypeId is a String, the same type as symbols_type_id in
     * EncyclopediaPeriodSymbolsEntity, so ids from the two models can be compared with equals
     * without any conversion.
     */
    @SerializedName("symbols_type_id")
    private String symbolsTypeId;

    public String getSymbolsTypeId() {
        return symbolsTypeId;
    }

    public void setSymbolsTypeId(String symbolsTypeId) {
        this.symbolsTypeId = symbolsTypeId;
    }

    public String getMainPointsName() {
        return mainPointsName;
    }

    public void setMainPointsName(String mainPointsName) {
        this.mainPointsName = mainPointsName;
    }

    public List<EncyclopediaPeriodNutritionMainPointsListEntity> getMainPointsList() {
        return mainPointsList;
    }

    public void setMainPointsList(List<EncyclopediaPeriodNutritionMainPointsListEntity> mainPointsList) {
        this.mainPointsList = mainPointsList;
    }

}
