/*
 * Calls the activity's notifyAdapterChanged when run, on whatever thread executes it; create makes
 * a new instance for each call.
 */
package com.pribelio.usereasyhin.hx.activity;

/**
 * Auto-generated lambda replacement class for HXFeedbackActivity.
 */
final class NotifyAdapterRunnable implements Runnable {
    private final HXFeedbackActivity activity;

    private NotifyAdapterRunnable(HXFeedbackActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(HXFeedbackActivity activity) {
        return new NotifyAdapterRunnable(activity);
    }

    public void run() {
        activity.notifyAdapterChanged();
    }
}
