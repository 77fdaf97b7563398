/*
 * Calls the activity's scrollToLast when run, on whatever thread executes it; create makes a new
 * instance for each call.
 */
package com.pribelio.usereasyhin.hx.activity;

/**
 * Auto-generated lambda replacement class for HXFeedbackActivity.
 */
final class ScrollToLastRunnable implements Runnable {
    private final HXFeedbackActivity activity;

    private ScrollToLastRunnable(HXFeedbackActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(HXFeedbackActivity activity) {
        return new ScrollToLastRunnable(activity);
    }

    public void run() {
        activity.scrollToLast();
    }
}
