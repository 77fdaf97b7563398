/*
 * Hands a date picked in the date picker to AddSecondBabyActivity.setBirthDate, passing the
 * display text and the API text in that order.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.usereasyhin.fragment.DatePickerFragment;

final class AddSecondBabyDateListener implements DatePickerFragment.OnDateChangedListener {
    private final AddSecondBabyActivity activity;

    private AddSecondBabyDateListener(AddSecondBabyActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new listener bound to the given activity.
     */
    public static DatePickerFragment.OnDateChangedListener create(AddSecondBabyActivity activity) {
        return new AddSecondBabyDateListener(activity);
    }

    @Override
    public void onDateSelected(String displayDate, String apiDate) {
        activity.setBirthDate(displayDate, apiDate);
    }
}
