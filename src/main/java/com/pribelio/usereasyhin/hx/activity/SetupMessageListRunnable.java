/*
 * Calls the activity's setupMessageList when run, on whatever thread executes it; create makes a
 * new instance for each call.
 */
package com.pribelio.usereasyhin.hx.activity;

/**
 * Auto-generated lambda replacement class for HXFeedbackActivity.
 */
final class SetupMessageListRunnable implements Runnable {
    private final HXFeedbackActivity activity;

    private SetupMessageListRunnable(HXFeedbackActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(HXFeedbackActivity activity) {
        return new SetupMessageListRunnable(activity);
    }

    public void run() {
        activity.setupMessageList();
    }
}
