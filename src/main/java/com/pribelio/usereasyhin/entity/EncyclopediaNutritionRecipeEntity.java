/*
 * Holds one recipe that Gson fills through the SerializedName keys. Being Serializable, it can be
 * put whole into an Intent extra or a Bundle, with no Parcel code to keep in step.
 */
package com.pribelio.usereasyhin.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One recipe of a period's recipe_guide_list: its name, picture and page address.
 */
public class EncyclopediaNutritionRecipeEntity implements Serializable {

    /**
     * JSON key recipe_name maps here.
     */
    @SerializedName("recipe_name")
    private String recipeName;

    @SerializedName("recipe_img")
    private String recipeImg;

    @SerializedName("recipe_url")
    private String recipeUrl;

    public String getRecipeName() {
        return recipeName;
    }

    public void setRecipeName(String recipeName) {
        this.recipeName = recipeName;
    }

    public String getRecipeImg() {
        return recipeImg;
    }

    public void setRecipeImg(String recipeImg) {
        this.recipeImg = recipeImg;
    }

    public String getRecipeUrl() {
        return recipeUrl;
    }

    public void setRecipeUrl(String recipeUrl) {
        this.recipeUrl = recipeUrl;
    }
}
