/*
 * Forwards a date picked in DatePickerFragment to InputExpectedDayActivity.setExpectedDate; year
 * and month arrive as strings and pass through unchanged.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.usereasyhin.fragment.DatePickerFragment;

final class ExpectedDayPickListener implements DatePickerFragment.OnDateChangedListener {
  @Override
  public void onDateSelected(String year, String month) {
    activity.setExpectedDate(year, month);
  }

  /**
   * Each call returns a new listener bound to the given activity.
   */
  public static DatePickerFragment.OnDateChangedListener newInstance(InputExpectedDayActivity activity) {
    return new ExpectedDayPickListener(activity);
  }

  private ExpectedDayPickListener(InputExpectedDayActivity activity) {
    this.activity = activity;
  }

  private final InputExpectedDayActivity activity;
}
