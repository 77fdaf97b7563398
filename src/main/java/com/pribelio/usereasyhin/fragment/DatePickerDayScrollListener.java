/*
 * Tells DatePickerFragment the date changed once scrolling of the attached wheel finishes. Scroll
 * start is ignored, so positions passed mid-scroll are never reported.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.ui.wheel.OnWheelScrollListener;
import com.pribelio.usereasyhin.ui.wheel.WheelView;

class DatePickerDayScrollListener implements OnWheelScrollListener {
    final DatePickerFragment fragment;

    DatePickerDayScrollListener(DatePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        fragment.notifyDateChanged();
    }
}
