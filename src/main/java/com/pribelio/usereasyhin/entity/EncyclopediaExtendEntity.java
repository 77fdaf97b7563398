/*
 * Describes one extension entry: an id, a title, a type, a target URL and three tips values, each
 * a plain String kept in a snake_case field behind camelCase accessors.
 */
package com.pribelio.usereasyhin.entity;

import java.io.Serializable;

/**
 * Serializable lets the entry travel through Java serialization, and because every field is a
 * String, nothing inside it blocks that.
 */
public class EncyclopediaExtendEntity implements Serializable{
    private String extend_id;
    private String extend_title;
    private String extend_type;
    private String extend_url;
    /**
     * tips_icon and tips_icon_off are stored as two separate strings; nothing in this class picks
     * between them, so the caller chooses which one to show.
     */
    private String tips_icon;
    private String tips_icon_off;
    private String tips_on;

    public String getExtendId() {
        return extend_id;
    }

    public void setExtendId(String extend_id) {
        this.extend_id = extend_id;
    }

    public String getExtendTitle() {
        return extend_title;
    }

    public void setExtendTitle(String extend_title) {
        this.extend_title = extend_title;
    }

    public String getExtendType() {
        return extend_type;
    }

    public void setExtendType(String extend_type) {
        this.extend_type = extend_type;
    }

    public String getExtendUrl() {
        return extend_url;
    }

    public void setExtendUrl(String extend_url) {
        this.extend_url = extend_url;
    }

    public String getTipsIcon() {
        return tips_icon;
    }

    public void setTipsIcon(String tips_icon) {
        this.tips_icon = tips_icon;
    }

    public String getTipsIconOff() {
        return tips_icon_off;
    }

    public void setTipsIconOff(String tips_icon_off) {
        this.tips_icon_off = tips_icon_off;
    }

    public String getTipsOn() {
        return tips_on;
    }

    public void setTipsOn(String tips_on) {
        this.tips_on = tips_on;
    }
}
