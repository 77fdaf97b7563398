/*
 * Sends every click on the view it is set on to the activity's onCameraClick, passing the clicked
 * view along; create returns a new listener on each call.
 */
package com.pribelio.usereasyhin.hx.activity;

import android.view.View;

/**
 * Auto-generated lambda replacement class for HXFeedbackActivity.
 */
final class FeedbackActionClickListener implements View.OnClickListener {
    private final HXFeedbackActivity activity;

    private FeedbackActionClickListener(HXFeedbackActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(HXFeedbackActivity activity) {
        return new FeedbackActionClickListener(activity);
    }

    public void onClick(View view) {
        activity.onCameraClick(view);
    }
}
