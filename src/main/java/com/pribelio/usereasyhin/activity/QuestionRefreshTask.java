/*
 * Runnable that redraws the activity's photo grid when run, letting the refresh be posted and
 * executed later instead of inline.
 */
package com.pribelio.usereasyhin.activity;

final class QuestionRefreshTask implements Runnable {
    private final QuestionActivity activity;

    private QuestionRefreshTask(QuestionActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(QuestionActivity activity) {
        return new QuestionRefreshTask(activity);
    }

    @Override
    public void run() {
        activity.refreshPhotoGrid();
    }
}
