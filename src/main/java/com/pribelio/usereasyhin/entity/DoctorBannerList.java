/*
 * Holds a list of DoctorBanner entries in the banner_list field and adds it to what
 * HttpCommonEntity carries.
 */
package com.pribelio.usereasyhin.entity;

import java.util.List;

public class DoctorBannerList extends HttpCommonEntity {
    private List<DoctorBanner> banner_list;

    public List<DoctorBanner> getBanner_list() {
        return banner_list;
    }

    public void setBanner_list(List<DoctorBanner> banner_list) {
        this.banner_list = banner_list;
    }
}
