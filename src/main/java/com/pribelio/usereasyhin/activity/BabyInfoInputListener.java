/*
 * Adapts the date picker's selection callback to BabyInfoActivity by passing the chosen date text
 * unchanged to setBirthdayText; the private constructor leaves the static factory as the only way
 * to create one.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.usereasyhin.ui.dialog.DatePickerDialog;

final class BabyInfoInputListener implements DatePickerDialog.DateSelectListener {
    private final BabyInfoActivity activity;

    private BabyInfoInputListener(BabyInfoActivity babyInfoActivity) {
        activity = babyInfoActivity;
    }

    public static DatePickerDialog.DateSelectListener createInputListener(BabyInfoActivity babyInfoActivity) {
        return new BabyInfoInputListener(babyInfoActivity);
    }

    @Override
    public void onDateSelected(CharSequence charSequence) {
        activity.setBirthdayText(charSequence);
    }
}
