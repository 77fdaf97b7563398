/*
 * Holds a recipe guide's name together with its list of recipe entries, bound by @SerializedName
 * to the recipe_guide_name and recipe_guide_list keys.
 */
package com.pribelio.usereasyhin.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable is required because EncyclopediaNutritionPeriodEntity, itself Serializable, keeps
 * an instance of this class in its recipeGuide field.
 */
public class EncyclopediaNutritionRecipe implements Serializable {

    @SerializedName("recipe_guide_name")
    private String recipeGuideName;

    @SerializedName("recipe_guide_list")
    private List<EncyclopediaNutritionRecipeEntity> recipeGuideList;

    public String getRecipeGuideName() {
        return recipeGuideName;
    }

    public void setRecipeGuideName(String recipeGuideName) {
        this.recipeGuideName = recipeGuideName;
    }

    public List<EncyclopediaNutritionRecipeEntity> getRecipeGuideList() {
        return recipeGuideList;
    }

    public void setRecipeGuideList(List<EncyclopediaNutritionRecipeEntity> recipeGuideList) {
        this.recipeGuideList = recipeGuideList;
    }
}
