/*
 * One case inside a symbol group: a doctor avatar, a case id, a name and a URL, plus an
 * isBaseTitle flag that stands outside the snake_case field set.
 */
package com.pribelio.usereasyhin.entity;

import java.io.Serializable;

public class EncyclopediaPeriodSymbolsCaseEntity implements Serializable {
    private String doctor_avatar;
    private String case_id;
    private String case_name;
    private String case_url;

    /**
     * Unlike the other getters, this one and its setter keep the raw field name with its
     * underscore, so callers use getDoctor_avatar rather than a camelCase form.
     */
    public String getDoctor_avatar() {
        return doctor_avatar;
    }

    public void setDoctor_avatar(String doctor_avatar) {
        this.doctor_avatar = doctor_avatar;
    }

    public String getCaseId() {
        return case_id;
    }

    public void setCaseId(String case_id) {
        this.case_id = case_id;
    }

    public String getCaseName() {
        return case_name;
    }

    public void setCaseName(String case_name) {
        this.case_name = case_name;
    }

    public String getCaseUrl() {
        return case_url;
    }

    public void setCaseUrl(String case_url) {
        this.case_url = case_url;
    }

    public boolean isBaseTitle() {
        return isBaseTitle;
    }

    public void setIsBaseTitle(boolean isBaseTitle) {
        this.isBaseTitle = isBaseTitle;
    }

    private boolean isBaseTitle;
}
