/*
 * Response wrapper holding the list of periods read from case_list, with the error code inherited
 * from HttpCommonEntity.
 */
package com.pribelio.usereasyhin.entity;

import java.util.List;

public class EncyclopediaPeriod extends HttpCommonEntity {
    private List<EncyclopediaPeriodEntity> case_list;

    public List<EncyclopediaPeriodEntity> getCaseList() {
        return case_list;
    }

    public void setCaseList(List<EncyclopediaPeriodEntity> case_list) {
        this.case_list = case_list;
    }
}
