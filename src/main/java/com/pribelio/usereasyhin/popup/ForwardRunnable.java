/*
 * Runnable that calls dismissSuper on the DepartmentGridWindow it holds, so that call can be
 * posted to run later.
 */
package com.pribelio.usereasyhin.popup;

final class ForwardRunnable implements Runnable {

    private final DepartmentGridWindow target;

    private ForwardRunnable(DepartmentGridWindow target) {
        this.target = target;
    }

    public static Runnable create(DepartmentGridWindow window) {
        return new ForwardRunnable(window);
    }

    @Override
    public void run() {
        target.dismissSuper();
    }
}
