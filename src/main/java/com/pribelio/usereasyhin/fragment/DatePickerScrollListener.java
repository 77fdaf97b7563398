/*
 * When the attached wheel stops, rebuilds the day choices through updateDays and then notifies
 * DatePickerFragment of the date change.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.ui.wheel.OnWheelScrollListener;
import com.pribelio.usereasyhin.ui.wheel.WheelView;

class DatePickerScrollListener implements OnWheelScrollListener {
    final DatePickerFragment fragment;

    DatePickerScrollListener(DatePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // updateDays runs first, so the change is reported only after the day choices have been
        // recomputed.
        fragment.updateDays();
        fragment.notifyDateChanged();
    }
}
