/*
 * Click handler for the date dialog's save button that forwards to onSaveClicked with the year and
 * month adapters it was created with. The day adapter is not captured because the dialog replaces
 * it on every updateDays call and reads its own field at save time.
 */
package com.pribelio.usereasyhin.ui.dialog;

import android.view.View;

import com.pribelio.usereasyhin.adapter.StringWheelAdapter;

/**
 * 日期选择dialog确定按钮的点击事件
 */
final class DateConfirmClickListener implements View.OnClickListener {

    private final DatePickerDialog dialog;
    private final StringWheelAdapter yearAdapter, monthAdapter;

    private DateConfirmClickListener(DatePickerDialog dialog, StringWheelAdapter yearAdapter, StringWheelAdapter monthAdapter) {
        this.dialog = dialog;
        this.yearAdapter = yearAdapter;
        this.monthAdapter = monthAdapter;
    }

    public static View.OnClickListener create(DatePickerDialog dialog, StringWheelAdapter yearAdapter, StringWheelAdapter monthAdapter) {
        return new DateConfirmClickListener(dialog, yearAdapter, monthAdapter);
    }

    @Override
    public void onClick(View v) {
        dialog.onSaveClicked(yearAdapter, monthAdapter, v);
    }
}
