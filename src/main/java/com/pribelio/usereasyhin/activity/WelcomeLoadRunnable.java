/*
 * When run, calls navigateToHome on the WelcomeActivity captured at creation, wrapping that step
 * as a Runnable.
 */
package com.pribelio.usereasyhin.activity;

final class WelcomeLoadRunnable implements Runnable {
    private final WelcomeActivity activity;

    private WelcomeLoadRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(WelcomeActivity activity) {
        return new WelcomeLoadRunnable(activity);
    }

    @Override
    public void run() {
        activity.navigateToHome();
    }
}
