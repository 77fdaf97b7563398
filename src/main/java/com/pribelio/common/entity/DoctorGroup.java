/*
 * Group row in a doctor list: its level is 1, and it holds its members as BaseEntity items.
 */
package com.pribelio.common.entity;

import java.util.List;

/**
 * 医生分组列表
 */
public class DoctorGroup extends BaseEntity {
    private List<BaseEntity> doctors;

    public DoctorGroup(){
        level = 1;
    }

    public List<BaseEntity> getDoctors() {
        return doctors;
    }

    public void setDoctors(List<BaseEntity> doctors) {
        this.doctors = doctors;
    }
}
