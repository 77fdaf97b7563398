package com.pribelio.usereasyhin.entity;

/**
 * One choice of the doctor list's sort popup: the sort_type code sent to the server and its label.
 */
public class SortEntity {
    private int type;
    private String text;

    public SortEntity(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
