/*
 * Models one period with its id, its name, two icon URLs and a list of symbol groups, each group
 * an EncyclopediaPeriodSymbolsEntity.
 */
package com.pribelio.usereasyhin.entity;

import java.io.Serializable;
import java.util.List;

public class EncyclopediaPeriodEntity implements Serializable {
    private String period_id;
    private String period_name;
    /**
     * Both icon URLs are stored side by side; nothing in this class chooses between them, so the
     * caller picks one according to the selection state.
     */
    private String period_unselect_icon_url;
    private String period_select_icon_url;
    /**
     * Nesting runs two levels deep from here: this list holds symbol groups, and each group holds
     * its own list of EncyclopediaPeriodSymbolsCaseEntity cases.
     */
    private List<EncyclopediaPeriodSymbolsEntity> period_case_list;

    public String getPeriodId() {
        return period_id;
    }

    public void setPeriodId(String period_id) {
        this.period_id = period_id;
    }

    public String getPeriodName() {
        return period_name;
    }

    public void setPeriodName(String period_name) {
        this.period_name = period_name;
    }

    public String getPeriodUnselectIconUrl() {
        return period_unselect_icon_url;
    }

    public void setPeriodUnselectIconUrl(String period_unselect_icon_url) {
        this.period_unselect_icon_url = period_unselect_icon_url;
    }

    public String getPeriodSelectIconUrl() {
        return period_select_icon_url;
    }

    public void setPeriodSelectIconUrl(String period_select_icon_url) {
        this.period_select_icon_url = period_select_icon_url;
    }

    public List<EncyclopediaPeriodSymbolsEntity> getPeriodCaseList() {
        return period_case_list;
    }

    public void setPeriodCaseList(List<EncyclopediaPeriodSymbolsEntity> period_case_list) {
        this.period_case_list = period_case_list;
    }
}
