/*
 * Holds an icon entry with an id, title, image URL, link, share value and tips settings, filled by
 * Gson and storable through Java serialization.
 */
package com.pribelio.usereasyhin.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 阶段更改icon对象
 */

public class PeriodIconEntity implements Serializable {
    /**
     * With no SerializedName annotation, Gson matches this field to the JSON key icon_id by its
     * own name, as it does for the four fields below. Renaming any of them changes which key is
     * read.
     */
    private String icon_id;
    private String icon_title;
    private String icon_url;
    private String icon_link;
    private String icon_share;
    @SerializedName("tips_icon")
    private String tipsIcon;
    /**
     * Bound to the key tips_on; Gson leaves it 0 when the key is absent.
     */
    @SerializedName("tips_on")
    private int tipsOn;

    public String getTipsIcon() {
        return tipsIcon;
    }

    public void setTipsIcon(String tipsIcon) {
        this.tipsIcon = tipsIcon;
    }

    public int getTipsOn() {
        return tipsOn;
    }

    public void setTipsOn(int tipsOn) {
        this.tipsOn = tipsOn;
    }

    public String getIcon_share() {
        return icon_share;
    }

    public void setIcon_share(String icon_share) {
        this.icon_share = icon_share;
    }

    public String getIcon_id() {
        return icon_id;
    }

    public void setIcon_id(String icon_id) {
        this.icon_id = icon_id;
    }

    public String getIcon_title() {
        return icon_title;
    }

    public void setIcon_title(String icon_title) {
        this.icon_title = icon_title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getIcon_link() {
        return icon_link;
    }

    public void setIcon_link(String icon_link) {
        this.icon_link = icon_link;
    }

    @Override
    public String toString() {
        // Prints the five icon_ fields only; tipsIcon and tipsOn do not appear in the output.
        return "PeriodIconEntity{" +
                "icon_id='" + icon_id + '\'' +
                ", icon_title='" + icon_title + '\'' +
                ", icon_url='" + icon_url + '\'' +
                ", icon_link='" + icon_link + '\'' +
                ", icon_share='" + icon_share + '\'' +
                '}';
    }
}
