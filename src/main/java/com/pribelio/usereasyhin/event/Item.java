/*
 * Plain holder of a public label and two public ints, index and total.
 */
package com.pribelio.usereasyhin.event;

public class Item {
    public String label;
    public int index;
    public int total;
}
