/*
 * Runnable that holds a DepartmentGridWindow and an index. When run, it calls
 * dispatchDepartmentSelected with that index, so the call can be posted to run later.
 */
package com.pribelio.usereasyhin.popup;

final class IntForwardRunnable implements Runnable {

    private final DepartmentGridWindow target;
    private final int index;

    private IntForwardRunnable(DepartmentGridWindow target, int index) {
        this.target = target;
        this.index = index;
    }

    public static Runnable create(DepartmentGridWindow window, int index) {
        return new IntForwardRunnable(window, index);
    }

    @Override
    public void run() {
        target.dispatchDepartmentSelected(index);
    }
}
