/*
 * Passes item clicks from an AdapterView on to the activity's onItemClick.
 */
package com.pribelio.usereasyhin.hx.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Auto-generated lambda replacement class for HXFeedbackActivity.
 */
final class FeedbackItemClickListener implements AdapterView.OnItemClickListener {
    private final HXFeedbackActivity activity;

    private FeedbackItemClickListener(HXFeedbackActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(HXFeedbackActivity activity) {
        return new FeedbackItemClickListener(activity);
    }

    /**
     * All four arguments go through unchanged, so position and id are exactly what the AdapterView
     * reported for the tapped row.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.onItemClick(parent, view, position, id);
    }
}
