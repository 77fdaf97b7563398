/*
 * Lets a view inside a scrolling parent keep its own gestures by asking the parent not to
 * intercept touches for the length of a press.
 */
package com.pribelio.usereasyhin.activity;

import android.view.MotionEvent;
import android.view.View;

class QuestionTouchListener implements View.OnTouchListener {
    final QuestionActivity activity;

    QuestionTouchListener(QuestionActivity activity) {
        this.activity = activity;
    }

    // Keeps the parent from intercepting the touch while this view is being dragged
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Down claims the gesture; up and cancel both release it, so the parent can scroll again
        // after a normal or an aborted gesture.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.getParent().requestDisallowInterceptTouchEvent(false);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            view.getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
