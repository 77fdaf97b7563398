/*
 * Writes the text chosen in an AgePickerDialog straight into the TextView captured at creation,
 * replacing whatever it showed.
 */
package com.pribelio.usereasyhin.activity;

import android.widget.TextView;

import com.pribelio.usereasyhin.ui.dialog.AgePickerDialog;

final class TextViewTextListener implements AgePickerDialog.AgeSelectListener {
    private final TextView textView;

    private TextViewTextListener(TextView textView) {
        this.textView = textView;
    }

    /**
     * Each call makes a new listener tied to one TextView.
     */
    public static AgePickerDialog.AgeSelectListener create(TextView textView) {
        return new TextViewTextListener(textView);
    }

    @Override
    public void onAgeSelected(CharSequence text) {
        textView.setText(text);
    }
}
