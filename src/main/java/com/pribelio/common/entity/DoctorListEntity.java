/*
 * Result of a doctor list query, holding a doctors list, a separate recommended list and a total
 * count. Both lists are typed as BaseEntity, so they can mix DoctorGroup rows (level 1) with
 * Doctor rows.
 */
package com.pribelio.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 医生列表DTO
 */
public class DoctorListEntity implements Serializable {
    private List<BaseEntity> doctors;
    private List<BaseEntity> recommended;
    private int total; //数目

    public List<BaseEntity> getDoctors() {
        return doctors;
    }

    public void setDoctors(List<BaseEntity> doctors) {
        this.doctors = doctors;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BaseEntity> getRecommended() {
        return recommended;
    }

    public void setRecommended(List<BaseEntity> recommended) {
        this.recommended = recommended;
    }
}
