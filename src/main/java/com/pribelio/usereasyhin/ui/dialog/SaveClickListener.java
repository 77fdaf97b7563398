/*
 * Click handler for the age dialog's save button that keeps the dialog, adapter and wheel given at
 * setup and forwards each click to AgePickerDialog.onSaveClicked. The dialog reads the selected
 * label from that same wheel and adapter, so the three must belong together.
 */
package com.pribelio.usereasyhin.ui.dialog;

import android.view.View;

import com.pribelio.usereasyhin.adapter.StringWheelAdapter;
import com.pribelio.usereasyhin.ui.wheel.WheelView;

final class SaveClickListener implements View.OnClickListener {

    private final AgePickerDialog dialog;
    private final StringWheelAdapter adapter;
    private final WheelView wheelView;

    private SaveClickListener(AgePickerDialog dialog, StringWheelAdapter adapter, WheelView wheelView) {
        this.dialog = dialog;
        this.adapter = adapter;
        this.wheelView = wheelView;
    }

    public static View.OnClickListener create(AgePickerDialog dialog, StringWheelAdapter adapter, WheelView wheel) {
        return new SaveClickListener(dialog, adapter, wheel);
    }

    @Override
    public void onClick(View v) {
        dialog.onSaveClicked(adapter, wheelView, v);
    }
}
