/*
 * When run, calls navigateToLoginGuide on the WelcomeActivity captured at creation, wrapping that
 * step as a Runnable.
 */
package com.pribelio.usereasyhin.activity;

final class WelcomeShowRunnable implements Runnable {
    private final WelcomeActivity activity;

    private WelcomeShowRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(WelcomeActivity activity) {
        return new WelcomeShowRunnable(activity);
    }

    @Override
    public void run() {
        activity.navigateToLoginGuide();
    }
}
