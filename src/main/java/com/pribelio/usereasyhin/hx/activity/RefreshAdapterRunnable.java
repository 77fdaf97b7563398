/*
 * Calls the activity's refreshAdapter when run, on whatever thread executes it; create makes a new
 * instance for each call.
 */
package com.pribelio.usereasyhin.hx.activity;

/**
 * Auto-generated lambda replacement class for HXFeedbackActivity.
 */
final class RefreshAdapterRunnable implements Runnable {
    private final HXFeedbackActivity activity;

    private RefreshAdapterRunnable(HXFeedbackActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(HXFeedbackActivity activity) {
        return new RefreshAdapterRunnable(activity);
    }

    public void run() {
        activity.refreshAdapter();
    }
}
