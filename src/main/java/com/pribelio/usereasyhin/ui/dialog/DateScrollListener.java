package com.pribelio.usereasyhin.ui.dialog;

import com.apkfuns.logutils.LogUtils;
import com.pribelio.usereasyhin.adapter.StringWheelAdapter;
import com.pribelio.usereasyhin.ui.wheel.OnWheelScrollListener;
import com.pribelio.usereasyhin.ui.wheel.WheelView;

/**
 * 日期选择dialog滚动时候的监听事件
 */
class DateScrollListener implements OnWheelScrollListener {

    /**
     * Attached to the year and month wheels; both are read from the dialog.
     */
    final DatePickerDialog dialog;
    final StringWheelAdapter yearAdapter, monthAdapter;

    DateScrollListener(DatePickerDialog dialog, StringWheelAdapter yearAdapter, StringWheelAdapter monthAdapter) {
        this.dialog = dialog;
        this.yearAdapter = yearAdapter;
        this.monthAdapter = monthAdapter;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Builds "yyyy-MM" with no day, e.g. "2020-03", from the year and month wheels.
        String date = yearAdapter.getItemText(dialog.yearWheel.getCurrentItem()) + "-" + dialog.padTwoDigits(monthAdapter.getItemText(dialog.monthWheel.getCurrentItem()));
        LogUtils.d("onScrollingFinished-->" + date);
        // Rebuilding the days resets the day wheel to the first day.
        dialog.updateDays(date);
    }
}
