/*
 * Calls notifyDateChanged on DatePickerFragment when the attached wheel stops scrolling. The empty
 * start handler means only the final wheel position leads to a notification.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.ui.wheel.OnWheelScrollListener;
import com.pribelio.usereasyhin.ui.wheel.WheelView;

class DatePickerMonthScrollListener implements OnWheelScrollListener {
    final DatePickerFragment fragment;

    DatePickerMonthScrollListener(DatePickerFragment fragment) {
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
