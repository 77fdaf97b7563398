/*
 * Runnable that re-enables the pay button of an EmergencyPayWindow when run. startCountdown posts
 * it with a one-second delay.
 */
package com.pribelio.usereasyhin.popup;

final class EnablePayRunnable implements Runnable {

    private final EmergencyPayWindow window;

    private EnablePayRunnable(EmergencyPayWindow window) {
        this.window = window;
    }

    public static Runnable create(EmergencyPayWindow payWindow) {
        return new EnablePayRunnable(payWindow);
    }

    @Override
    public void run() {
        window.enablePayButton();
    }
}
