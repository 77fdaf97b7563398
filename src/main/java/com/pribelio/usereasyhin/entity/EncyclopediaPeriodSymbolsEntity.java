/*
 * One symbol group made of a type id, a type name and the list of
 * EncyclopediaPeriodSymbolsCaseEntity cases it contains; instances sit in the period_case_list of
 * EncyclopediaPeriodEntity.
 */
package com.pribelio.usereasyhin.entity;

import java.io.Serializable;
import java.util.List;

public class EncyclopediaPeriodSymbolsEntity implements Serializable {
    /**
     * The list is stored and returned by reference, so a change a caller makes to it is seen by
     * every holder of this object.
     */
    private List<EncyclopediaPeriodSymbolsCaseEntity> symbols_case_list;
    private String symbols_type_id;
    private String symbols_type_name;

    public List<EncyclopediaPeriodSymbolsCaseEntity> getSymbolsCaseList() {
        return symbols_case_list;
    }

    public void setSymbolsCaseList(List<EncyclopediaPeriodSymbolsCaseEntity> symbols_case_list) {
        this.symbols_case_list = symbols_case_list;
    }

    public String getSymbolsTypeId() {
        return symbols_type_id;
    }

    public void setSymbolsTypeId(String symbols_type_id) {
        this.symbols_type_id = symbols_type_id;
    }

    public String getSymbolsTypeName() {
        return symbols_type_name;
    }

    public void setSymbolsTypeName(String symbols_type_name) {
        this.symbols_type_name = symbols_type_name;
    }
}
