/*
 * Calls the activity's showBottomFragment when run, on whatever thread executes it; create makes a
 * new instance for each call.
 */
package com.pribelio.usereasyhin.hx.activity;

/**
 * Auto-generated lambda replacement class for HXFeedbackActivity.
 */
final class ShowBottomFragmentRunnable implements Runnable {
    private final HXFeedbackActivity activity;

    private ShowBottomFragmentRunnable(HXFeedbackActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(HXFeedbackActivity activity) {
        return new ShowBottomFragmentRunnable(activity);
    }

    public void run() {
        activity.showBottomFragment();
    }
}
