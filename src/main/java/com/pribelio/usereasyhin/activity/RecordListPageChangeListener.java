/*
 * Sends a tracking event for each ViewPager page selection, always under the RecordListActivity
 * class name rather than the held activity's runtime class.
 */
package com.pribelio.usereasyhin.activity;

import android.support.v4.view.ViewPager;

import com.pribelio.usereasyhin.utils.EventTracker;

class RecordListPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final RecordListActivity activity;

    RecordListPageChangeListener(RecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 logs free_record; any other position logs emergency_record, so a third page
        // would also be counted as emergency.
        if (position == 0) {
            EventTracker.getInstance().trackEvent(RecordListActivity.class.getSimpleName(), "free_record");
        } else {
            EventTracker.getInstance().trackEvent(RecordListActivity.class.getSimpleName(), "emergency_record");
        }
    }
}
