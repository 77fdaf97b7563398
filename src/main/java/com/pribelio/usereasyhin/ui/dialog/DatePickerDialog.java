/*
 * Bottom dialog with year, month and day wheels that returns a zero-padded "yyyy-MM-dd" string to
 * its listener. initViews builds the year list, either from a given range or from the current
 * year. It also builds a fixed 1 to 12 month list and a day list sized by DateUtil for today, then
 * moves the wheels to today. Scroll listeners on the year and month wheels rebuild the day list
 * whenever either stops, through updateDays. That call swaps in a new day adapter, which
 * onSaveClicked later reads.
 */
package com.pribelio.usereasyhin.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bbmm.share.R;
import com.pribelio.common.utils.DateUtil;
import com.pribelio.common.view.dialog.BottomDialog;
import com.pribelio.usereasyhin.adapter.StringWheelAdapter;
import com.pribelio.usereasyhin.ui.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期选择dialog
 */
public class DatePickerDialog extends BottomDialog {

    private DateSelectListener listener;
    private String[] days;
    private String[] years;
    private String[] months;
    /**
     * -1 means no range was given; initViews uses the bounds only when both are set.
     */
    private int minYear = -1;
    private int maxYear = -1;
    /**
     * Replaced on every updateDays call; onSaveClicked reads whichever adapter is current.
     */
    private StringWheelAdapter dayAdapter;
    /**
     * Package-private so DateScrollListener can read the selected year and month.
     */
    WheelView yearWheel;
    WheelView monthWheel;
    private WheelView dayWheel;

    public DatePickerDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_date_picker2);

        initViews();
    }

    public DatePickerDialog(Context context, int minYear, int maxYear) {
        super(context);
        setContentView(R.layout.dialog_date_picker2);
        this.minYear = minYear;
        this.maxYear = maxYear;

        initViews();
    }

    private void initViews() {
        yearWheel = (WheelView) findViewById(R.id.dialog_wheel_view_year);
        monthWheel = (WheelView) findViewById(R.id.dialog_wheel_view_month);
        dayWheel = (WheelView) findViewById(R.id.dialog_wheel_view_day);
        styleWheel(yearWheel);
        styleWheel(monthWheel);
        styleWheel(dayWheel);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());   //当前日期
        String dateYear = date.split("-")[0];
        // A range with max below min gives a negative array size and throws.
        if (minYear != -1 && maxYear != -1) {
            years = new String[maxYear - minYear + 1];
            for (int i = 0; i < years.length; i++) {
                years[i] = String.valueOf(minYear + i);
            }
        } else {
            // With the current year Y, the list runs from Y-1 to Y+28.
            years = new String[30];//从去年开始的30个年份
            for (int i = 0; i < years.length; i++) {
                years[i] = String.valueOf(Integer.parseInt(dateYear) + i - 1);
            }
        }
        StringWheelAdapter yearAdapter = new StringWheelAdapter(getContext(), years);
        yearWheel.setViewAdapter(yearAdapter);

        months = new String[12];
        for (int i = 0; i < months.length; i++) {
            months[i] = String.valueOf((i + 1));
        }
        StringWheelAdapter monthAdapter = new StringWheelAdapter(getContext(), months);
        monthWheel.setViewAdapter(monthAdapter);

        // Two separate instances of the same listener; each rebuilds the days from both wheels,
        // whichever wheel scrolled.
        monthWheel.addScrollingListener(new DateScrollListener(this, yearAdapter, monthAdapter));
        yearWheel.addScrollingListener(new DateScrollListener(this, yearAdapter, monthAdapter));

        // Sizes the day list for today's month before the selection step runs.
        updateDays(date);

        findViewById(R.id.text_save).setOnClickListener(DateConfirmClickListener.create(this, yearAdapter, monthAdapter));
        // Runs last so the wheels start on today; nothing moves if today's year is outside a given
        // range.
        updateSelection(date);
    }

    final void onSaveClicked(StringWheelAdapter yearAdapter, StringWheelAdapter monthAdapter, View clicked) {
        if (listener != null) {
            // For example, year text Y, month "3" and day "7" give "Y-03-07"; the year is used as
            // is.
            String cmtDate = yearAdapter.getItemText(yearWheel.getCurrentItem()) + "-"
                    + padTwoDigits(monthAdapter.getItemText(monthWheel.getCurrentItem())) + "-"
                    + padTwoDigits(dayAdapter.getItemText(dayWheel.getCurrentItem()));

            listener.onDateSelected(cmtDate);
            dismiss();
        }
    }

    /**
     * 更新索引
     */
    private void updateSelection(String date) {
        // Empty input, or anything that does not split into three parts, leaves the wheels
        // untouched.
        if (TextUtils.isEmpty(date)) return;
        String[] tokens = date.split("-");
        if (tokens.length != 3) return;

        int aim = indexOfValue(years, tokens[0]);
        if (aim != -1) {
            yearWheel.setCurrentItem(aim);

            // Each later wheel is set only if the earlier one matched.
            aim = indexOfValue(months, tokens[1]);
            if (aim != -1) {
                monthWheel.setCurrentItem(aim);

                // The day list is rebuilt for this year and month before the day is looked up,
                // because its length depends on them; updateDays first resets the day wheel to 0.
                updateDays(date);
                aim = indexOfValue(days, tokens[2]);
                if (aim != -1) {
                    dayWheel.setCurrentItem(aim);
                }
            }
        }
    }

    private int indexOfValue(String[] source, String value) {
        for (int i = 0; i < source.length; i++) {
            // Compares as integers, so "03" finds month "3" at index 2; a non-numeric value throws
            // NumberFormatException.
            int sValue = Integer.parseInt(source[i]);
            int aValue = Integer.parseInt(value);
            if (sValue == aValue) {
                return i;
            }
        }
        return -1;
    }

    CharSequence padTwoDigits(CharSequence data) {
        // Null stays null, a single character gains a leading zero ("7" becomes "07"), and
        // anything longer is unchanged. It is package-private so DateScrollListener can pad the
        // month.
        return (data == null) ? null : (data.length() < 2) ? ("0" + data) : data;
    }

    /**
     * Package-private, and called both from updateSelection and from DateScrollListener with a
     * "yyyy-MM" string. Every call resets the day wheel to the first day, so scrolling the year or
     * month drops the chosen day.
     */
    final void updateDays(String date) {
        days = new String[DateUtil.getDaysNumber(date)];
        for (int i = 0; i < days.length; i++) {
            days[i] = String.valueOf((i + 1));
        }
        dayAdapter = new StringWheelAdapter(getContext(), days);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(0);
    }

    private void styleWheel(WheelView view) {
        view.setWheelBackground(android.R.color.transparent);
        view.setDrawShadows(false);
        view.setVisibleItems(5);
    }

    public void setOnDateSelectedListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public interface DateSelectListener {
        void onDateSelected(CharSequence date);
    }
}
