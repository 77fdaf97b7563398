/*
 * Describes one accident case by ID, name and H5 link, all stored as strings. It is Serializable
 * so it can be passed whole, and the snake_case fields sit behind camelCase accessors.
 */
package com.pribelio.usereasyhin.entity;

import java.io.Serializable;

public class EncyclopediaAccidentEntity implements Serializable {
    private String case_id;     //事故ID
    private String case_name;   //事故名称
    private String case_url;    //事故对应的H5链接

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
}
