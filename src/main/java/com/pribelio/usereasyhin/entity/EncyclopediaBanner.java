/*
 * Holds a response that pairs one period id with a list of banner pictures and a list of period
 * icons, plus the error code inherited from HttpCommonEntity.
 */
package com.pribelio.usereasyhin.entity;

import java.util.List;

public class EncyclopediaBanner extends HttpCommonEntity {
    private String period_id;
    private List<EncyclopediaBannerEntity> period_pic_list;
    private List<PeriodIconEntity> period_icon_list;

    public String getPeriod_id() {
        return period_id;
    }

    public void setPeriod_id(String period_id) {
        this.period_id = period_id;
    }

    public List<EncyclopediaBannerEntity> getPeriod_pic_list() {
        return period_pic_list;
    }

    public void setPeriod_pic_list(List<EncyclopediaBannerEntity> period_pic_list) {
        this.period_pic_list = period_pic_list;
    }

    public List<PeriodIconEntity> getPeriod_icon_list() {
        return period_icon_list;
    }

    public void setPeriod_icon_list(List<PeriodIconEntity> period_icon_list) {
        this.period_icon_list = period_icon_list;
    }

    @Override
    public String toString() {
        return "EncyclopediaBanner{" +
                "period_id='" + period_id + '\'' +
                ", period_pic_list=" + period_pic_list +
                ", period_icon_list=" + period_icon_list +
                '}';
    }
}
