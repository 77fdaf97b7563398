/*
 * Pairs a text label with an integer count, set through its two setters.
 */
package com.pribelio.common.entity;

public class LabelCount {

    private int count;
    private String label;

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
