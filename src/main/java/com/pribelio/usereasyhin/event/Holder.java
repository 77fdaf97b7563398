/*
 * Mutable wrapper for one public String, given at construction.
 */
package com.pribelio.usereasyhin.event;

public class Holder {

    public Holder(String value) {
        this.value = value;
    }

    public String value;
}
