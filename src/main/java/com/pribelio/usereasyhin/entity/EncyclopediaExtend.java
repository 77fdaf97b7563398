/*
 * Wraps a list of extension entries next to the inherited error code; the getter and setter hand
 * the list reference back and forth without copying it.
 */
package com.pribelio.usereasyhin.entity;

import java.util.List;

public class EncyclopediaExtend extends HttpCommonEntity {
    private List<EncyclopediaExtendEntity> extend_list;

    public List<EncyclopediaExtendEntity> getExtendList() {
        return extend_list;
    }

    public void setExtendList(List<EncyclopediaExtendEntity> extend_list) {
        this.extend_list = extend_list;
    }
}
