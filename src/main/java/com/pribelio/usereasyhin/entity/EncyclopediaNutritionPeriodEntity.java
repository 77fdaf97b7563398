/*
 * Models one nutrition period: its id and name, its selected and unselected icon URLs, a nested
 * banner, a nested recipe guide and a list of main-point groups. Gson fills each field from the
 * key named in its @SerializedName, so the object tree here mirrors the JSON: healthBanner is an
 * EncyclopediaNutritionBanner, recipeGuide is an EncyclopediaNutritionRecipe, and mainPoints is a
 * list of EncyclopediaPeriodMainList.
 */
package com.pribelio.usereasyhin.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EncyclopediaNutritionPeriodEntity implements Serializable {
    @SerializedName("period_id")
    private String periodId;
    @SerializedName("period_name")
    private String periodName;
    @SerializedName("period_select_icon_url")
    private String periodSelectIconUrl;
    @SerializedName("period_unselect_icon_url")
    private String periodUnselectIconUrl;
    /**
     * The type of healthBanner extends HttpCommonEntity, so the nested banner carries its own
     * err_code, separate from any code on the enclosing response.
     */
    @SerializedName("health_banner")
    private EncyclopediaNutritionBanner healthBanner;
    @SerializedName("recipe_guide")
    private EncyclopediaNutritionRecipe recipeGuide;

    /**
     * The setter sits above the field it writes; Java resolves fields regardless of where they are
     * declared, so this position has no effect.
     */
    public void setMainPoints(List<EncyclopediaPeriodMainList> mainPoints) {
        this.mainPoints = mainPoints;
    }

    @SerializedName("main_points")
    private List<EncyclopediaPeriodMainList> mainPoints;

    public String getPeriodId() {
        return periodId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public String getPeriodUnselectIconUrl() {
        return periodUnselectIconUrl;
    }

    public void setPeriodUnselectIconUrl(String periodUnselectIconUrl) {
        this.periodUnselectIconUrl = periodUnselectIconUrl;
    }

    public String getPeriodSelectIconUrl() {
        return periodSelectIconUrl;
    }

    public void setPeriodSelectIconUrl(String periodSelectIconUrl) {
        this.periodSelectIconUrl = periodSelectIconUrl;
    }

    public EncyclopediaNutritionBanner getHealthBanner() {
        return healthBanner;
    }

    public void setHealthBanner(EncyclopediaNutritionBanner healthBanner) {
        this.healthBanner = healthBanner;
    }

    public EncyclopediaNutritionRecipe getRecipeGuide() {
        return recipeGuide;
    }

    public void setRecipeGuide(EncyclopediaNutritionRecipe recipeGuide) {
        this.recipeGuide = recipeGuide;
    }

    public List<EncyclopediaPeriodMainList> getMainPoints() {
        return mainPoints;
    }
}
