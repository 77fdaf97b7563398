/*
 * Adapts the date picker's selection callback to AddBabyActivity by passing the chosen date text
 * unchanged to setBirthdayText; the private constructor leaves the static factory as the only way
 * to build one.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.usereasyhin.ui.dialog.DatePickerDialog;

final class AddBabyInputListener implements DatePickerDialog.DateSelectListener {
    private final AddBabyActivity activity;

    private AddBabyInputListener(AddBabyActivity addBabyActivity) {
        activity = addBabyActivity;
    }

    public static DatePickerDialog.DateSelectListener createInputListener(AddBabyActivity addBabyActivity) {
        return new AddBabyInputListener(addBabyActivity);
    }

    @Override
    public void onDateSelected(CharSequence charSequence) {
        activity.setBirthdayText(charSequence);
    }
}
