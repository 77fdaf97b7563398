package com.pribelio.usereasyhin.hx.activity;

/**
 * Auto-generated lambda replacement class for HXFeedbackActivity.
 */
final class FeedbackRefreshRunnable implements Runnable {
    private final HXFeedbackActivity activity;

    private FeedbackRefreshRunnable(HXFeedbackActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(HXFeedbackActivity activity) {
        return new FeedbackRefreshRunnable(activity);
    }

    /**
     * Calls reloadConversations on the activity given to create, on whichever thread runs this.
     */
    public void run() {
        activity.reloadConversations();
    }
}
