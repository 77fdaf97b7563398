/*
 * Plain holder of two public strings, both null until assigned.
 */
package com.pribelio.usereasyhin.event;

public class StringPair {
    public String firstText;
    public String secondText;
}
