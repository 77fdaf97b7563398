/*
 * Shows a bottom wheel of whole ages from minAge to maxAge inclusive, starts it on the requested
 * age, and on save hands the chosen label to the listener and closes. setupWheel fills the string
 * array and attaches a StringWheelAdapter. It also wires the save button through
 * SaveClickListener, which calls back into onSaveClicked with that same adapter and wheel. The
 * result passed on is the wheel's text, such as "30", not an int.
 */
package com.pribelio.usereasyhin.ui.dialog;

import android.content.Context;
import android.view.View;

import com.bbmm.share.R;
import com.pribelio.common.view.dialog.BottomDialog;
import com.pribelio.usereasyhin.adapter.StringWheelAdapter;
import com.pribelio.usereasyhin.ui.wheel.WheelView;

/**
 * 年龄选择
 */
public class AgePickerDialog extends BottomDialog {

    private AgeSelectListener listener;
    private int minAge;
    private int maxAge;
    private int selectedAge;
    private String[] ages;

    public AgePickerDialog(Context context, int age) {
        // The default range gives 32 entries, 18 through 49.
        this(context, 18, 49, age);
    }

    public AgePickerDialog(Context context, int minAge, int maxAge, int age) {
        super(context);
        setContentView(R.layout.dialog_age_picker);

        // Checked after the layout is set; an equal min and max is allowed and yields a single
        // entry.
        if (maxAge < minAge) {
            throw new RuntimeException("Max age must be bigger than mini age!");
        }
        this.minAge = minAge;
        this.maxAge = maxAge;
        selectedAge = age;

        setupWheel();
    }

    private void setupWheel() {
        ages = new String[maxAge - minAge + 1];

        int initialPosition = -1;

        // An age outside the range is replaced by 26, so with the defaults an age of 60 becomes 26
        // and lands at position 8.
        if (selectedAge < minAge || selectedAge > maxAge) {
            selectedAge = 26;
        }

        // 初始化年龄
        for (int i = 0; i < ages.length; i++) {
            ages[i] = "" + (minAge + i);

            // The position is age minus minAge; for example, 30 with the defaults gives position
            // 12.
            if (selectedAge == (minAge + i)) {
                initialPosition = i;
            }
        }

        WheelView wheelView = (WheelView) findViewById(R.id.dialog_wheel_view);
        wheelView.setWheelBackground(android.R.color.transparent);
        wheelView.setDrawShadows(false);
        wheelView.setVisibleItems(5);

        StringWheelAdapter adapter = new StringWheelAdapter(getContext(), ages);
        wheelView.setViewAdapter(adapter);

        wheelView.setCurrentItem(initialPosition);

        findViewById(R.id.text_save).setOnClickListener(SaveClickListener.create(this, adapter, wheelView));
    }

    final void onSaveClicked(StringWheelAdapter adapter, WheelView wheelView, View clicked) {
        // With no listener set, the click does nothing and the dialog stays open.
        if (listener != null) {
            listener.onAgeSelected(adapter.getItemText(wheelView.getCurrentItem()));
            dismiss();
        }
    }

    public void setOnAgeSelectedListener(AgeSelectListener listener) {
        this.listener = listener;
    }

    public interface AgeSelectListener {
        void onAgeSelected(CharSequence age);
    }
}
