package com.pribelio.usereasyhin.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One special column of config/special_column.json, read by ConfigManager with Gson.
 */
public class Special {
    @SerializedName("column_id")
    public int columnId;
    @SerializedName("column_name")
    public String columnName;
    @SerializedName("column_desc")
    public String columnDesc;
    @SerializedName("column_headimg")
    public String columnHeadImg;
}
