/*
 * Hands a date chosen in the date picker to AddFirstBabyActivity.setBirthday, keeping the display
 * form and the API form of the date together.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.usereasyhin.fragment.DatePickerFragment;

final class AddFirstBabyDateListener implements DatePickerFragment.OnDateChangedListener {
    private final AddFirstBabyActivity activity;

    private AddFirstBabyDateListener(AddFirstBabyActivity activity) {
        this.activity = activity;
    }

    public static DatePickerFragment.OnDateChangedListener create(AddFirstBabyActivity activity) {
        return new AddFirstBabyDateListener(activity);
    }

    @Override
    public void onDateSelected(String displayDate, String apiDate) {
        // Display string first, API string second; the activity's setter takes them in that same
        // order.
        activity.setBirthday(displayDate, apiDate);
    }
}
