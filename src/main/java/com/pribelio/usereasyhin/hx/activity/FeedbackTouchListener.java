/*
 * Passes touches on its view to the activity's onEditTouch and returns that method's result, so
 * the activity decides whether the event is consumed; create returns a new instance per call.
 */
package com.pribelio.usereasyhin.hx.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Auto-generated lambda replacement class for HXFeedbackActivity.
 */
final class FeedbackTouchListener implements View.OnTouchListener {
    private final HXFeedbackActivity activity;

    private FeedbackTouchListener(HXFeedbackActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(HXFeedbackActivity activity) {
        return new FeedbackTouchListener(activity);
    }

    public boolean onTouch(View view, MotionEvent event) {
        return activity.onEditTouch(view, event);
    }
}
