/*
 * Mutable pair of public ints; the one-argument constructor leaves second at 0.
 */
package com.pribelio.usereasyhin.event;

public class IntPair {

    public IntPair(int index) {
        this.first = index;
    }

    public IntPair(int index, int total) {
        this.first = index;
        this.second = total;
    }

    public int first;
    public int second;
}
