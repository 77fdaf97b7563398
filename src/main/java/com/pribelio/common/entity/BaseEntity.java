/*
 * Base type carrying a level; 0 by default, DoctorGroup sets 1.
 */
package com.pribelio.common.entity;

public class BaseEntity {
    protected int level = 0; //层级, 分组为 1

    public int getLevel() {
        return level;
    }
}
