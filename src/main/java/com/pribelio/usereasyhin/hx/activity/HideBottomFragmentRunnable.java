/*
 * Runs the activity's hideBottomFragment on whatever thread executes it, so callers pick the
 * thread by where they post it; create builds a new instance per call.
 */
package com.pribelio.usereasyhin.hx.activity;

/**
 * Auto-generated lambda replacement class for HXFeedbackActivity.
 */
final class HideBottomFragmentRunnable implements Runnable {
    private final HXFeedbackActivity activity;

    private HideBottomFragmentRunnable(HXFeedbackActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(HXFeedbackActivity activity) {
        return new HideBottomFragmentRunnable(activity);
    }

    public void run() {
        activity.hideBottomFragment();
    }
}
