/*
 * Holds the list of accident cases from a response and adds it to HttpCommonEntity. The field
 * keeps its snake_case name while its accessors use camelCase.
 */
package com.pribelio.usereasyhin.entity;

import java.util.List;

public class EncyclopediaAccident extends HttpCommonEntity {

    private List<EncyclopediaAccidentEntity> case_list;

    public List<EncyclopediaAccidentEntity> getCaseList() {
        return case_list;
    }

    public void setCaseList(List<EncyclopediaAccidentEntity> case_list) {
        this.case_list = case_list;
    }

}
