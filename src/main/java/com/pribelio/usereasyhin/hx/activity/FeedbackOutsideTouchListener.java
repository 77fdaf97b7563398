/*
 * On any touch of its view, hides the bottom fragment host (8 is View.GONE) and deselects the add
 * and emotion buttons.
 */
package com.pribelio.usereasyhin.hx.activity;

import android.view.MotionEvent;
import android.view.View;

class FeedbackOutsideTouchListener implements View.OnTouchListener {
    final HXFeedbackActivity activity;

    FeedbackOutsideTouchListener(HXFeedbackActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.bottomFragmentHost.setVisibility(8);
        activity.addButton.setSelected(false);
        activity.emotionButton.setSelected(false);
        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false;
    }
}
