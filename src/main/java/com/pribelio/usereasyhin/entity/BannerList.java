/*
 * Wraps a list of EncyclopediaBanner items in the banner_list field and adds it to what
 * HttpCommonEntity carries.
 */
package com.pribelio.usereasyhin.entity;

import java.util.List;

public class BannerList extends HttpCommonEntity {
    public List<EncyclopediaBanner> banner_list;

    public List<EncyclopediaBanner> getBanner_list() {
        return banner_list;
    }

    public void setBanner_list(List<EncyclopediaBanner> banner_list) {
        this.banner_list = banner_list;
    }
}
