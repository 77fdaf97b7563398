/*
 * Builds a three-wheel year, month and day picker and reports the chosen date both as yyyy-MM-dd
 * text and as a display form using 年, 月 and 日. Years come from the from and to arguments when both
 * are set; otherwise they span 30 years starting one year before the current year. Months run from
 * 1 to 12, and updateDays() rebuilds the day list from the selected year and month. initViews()
 * fills the wheels, preselects today's date through selectDate() and calls notifyDateChanged(),
 * which reads the three wheels and informs the listener.
 */
package com.pribelio.usereasyhin.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apkfuns.logutils.LogUtils;
import com.bbmm.share.R;
import com.pribelio.common.utils.DateUtil;
import com.pribelio.usereasyhin.adapter.StringWheelAdapter;
import com.pribelio.usereasyhin.ui.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 年月日选择器。
 */
public class DatePickerFragment extends UserBaseFragment {

	/**
	 * -1 means no year range was given. The explicit range is used only when both values differ
	 * from -1.
	 */
	private int fromYear = -1;
	private int toYear = -1;

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private StringWheelAdapter yearAdapter;
	private StringWheelAdapter monthAdapter;
	private StringWheelAdapter dayAdapter;
	private String selectedDate; // yyyy-MM-dd

	private String[] years;
	private String[] months;
	private String[] days;

	public interface OnDateChangedListener {
		void onDateSelected(String id, String date);
	}
	public OnDateChangedListener listener;

	public static DatePickerFragment newInstance(int fromYear, int toYear) {
		DatePickerFragment fragment = new DatePickerFragment();
		Bundle args = new Bundle();
		args.putInt("from", fromYear);
		args.putInt("to", toYear);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			fromYear = args.getInt("from");
			toYear = args.getInt("to");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (detachContentView() == null) {
			View rootView = inflater.inflate(R.layout.fragment_date_picker,
					container, false);
			initContentLayout(rootView);
			initViews(rootView);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void initViews(View rootView) {
		yearWheel = (WheelView) rootView
				.findViewById(R.id.dialog_wheel_view_year);
		monthWheel = (WheelView) rootView
				.findViewById(R.id.dialog_wheel_view_month);
		dayWheel = (WheelView) rootView.findViewById(R.id.dialog_wheel_view_day);
		setupWheel(yearWheel);
		setupWheel(monthWheel);
		setupWheel(dayWheel);

		selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String yearNow = selectedDate.split("-")[0];
		if (fromYear != -1 && toYear != -1) {
			// The range is inclusive: fromYear F and toYear T give T-F+1 entries, starting with F.
			years = new String[toYear - fromYear + 1];
			for (int i = 0; i < years.length; i++) {
				years[i] = String.valueOf(fromYear + i);
			}
		} else {
			years = new String[30];
			for (int i = 0; i < years.length; i++) {
				// Without a range, a current year Y gives a list from Y-1 to Y+28.
				years[i] = String.valueOf(Integer.parseInt(yearNow) + i - 1);
			}
		}
		yearAdapter = new StringWheelAdapter(getActivity(), years);
		yearWheel.setViewAdapter(yearAdapter);

		months = new String[12];
		for (int i = 0; i < months.length; i++) {
			months[i] = String.valueOf(i + 1);
		}
		monthAdapter = new StringWheelAdapter(getActivity(), months);
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.addScrollingListener(new DatePickerScrollListener(this));
		yearWheel.addScrollingListener(new DatePickerScrollListener(this));
		dayWheel.addScrollingListener(new DatePickerDayScrollListener(this));

		// 先填充日期，当前年份不在可选范围内时日期列也不为空
		updateDays();
		selectDate(selectedDate);
		notifyDateChanged();
	}

	private void setupWheel(WheelView view) {
		view.setWheelBackground(android.R.color.transparent);
		view.setDrawShadows(false);
		view.setVisibleItems(5);
	}

	final void notifyDateChanged() {
		// Month and day items are unpadded numbers, so padZero() turns 3 into 03 to keep the
		// yyyy-MM-dd form.
		selectedDate = yearAdapter.getItemText(yearWheel.getCurrentItem()) + "-"
				+ padZero(monthAdapter.getItemText(monthWheel.getCurrentItem()))
				+ "-"
				+ padZero(dayAdapter.getItemText(dayWheel.getCurrentItem()));
		if (listener != null) {
			// The display text replaces the first dash with 年 and the second with 月, then appends
			// 日, so Y-03-07 becomes Y年03月07日.
			listener.onDateSelected(selectedDate,
					selectedDate.replaceFirst("-", "年").replace("-", "月") + "日");
		}
	}

	private CharSequence padZero(CharSequence str) {
		if (str == null) {
			return null;
		}
		// Only strings shorter than two characters are padded. Null stays null.
		return str.length() < 2 ? "0" + str : str;
	}

	/**
	 * Set Default values
	 *
	 */
	private void selectDate(String date) {
		// The parts are matched in turn, and the first one not found stops the selection, leaving
		// the remaining wheels where they were.
		if (TextUtils.isEmpty(date) || date.split("-").length != 3) {
			return;
		}
		String[] parts = date.split("-");
		int index = indexOf(years, parts[0]);
		if (index == -1) {
			return;
		}
		yearWheel.setCurrentItem(index);
		index = indexOf(months, parts[1]);
		if (index == -1) {
			return;
		}
		monthWheel.setCurrentItem(index);
		// The day list is rebuilt for the chosen year and month before the day is looked up, so a
		// day beyond the old month's length can still be found.
		updateDays();
		index = indexOf(days, parts[2]);
		if (index == -1) {
			return;
		}
		dayWheel.setCurrentItem(index);
	}

	final void updateDays() {
		String targetDate = yearAdapter.getItemText(yearWheel.getCurrentItem())
				+ "-"
				+ monthAdapter.getItemText(monthWheel.getCurrentItem());
		LogUtils.d(targetDate);
		// The day count comes from DateUtil.getDaysNumber() for unpadded year-month text such as
		// Y-2.
		days = new String[DateUtil.getDaysNumber(targetDate)];
		LogUtils.d("days.length-->" + days.length);
		for (int i = 0; i < days.length; i++) {
			days[i] = String.valueOf(i + 1);
		}
		dayAdapter = new StringWheelAdapter(getActivity(), days);
		dayWheel.setViewAdapter(dayAdapter);
		// Rebuilding always returns the day wheel to day 1, so every caller loses the previous day
		// choice.
		dayWheel.setCurrentItem(0);
	}

	private int indexOf(String[] arr, String value) {
		int i = -1;
		for (int j = 0; j < arr.length; j++) {
			// Both sides are compared as integers, so 03 matches 3, and a non-numeric entry throws
			// NumberFormatException. The first match is returned, or -1 if there is none.
			if (Integer.parseInt(arr[j]) == Integer.parseInt(value)) {
				i = j;
				break;
			}
		}
		return i;
	}

	public void setListener(OnDateChangedListener l) {
		this.listener = l;
	}
}
