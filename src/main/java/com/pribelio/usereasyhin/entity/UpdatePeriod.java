/*
 * Holds a period value and a start time as public long fields.
 */
package com.pribelio.usereasyhin.entity;

public class UpdatePeriod {
    public long period;
    public long startTime;
}
