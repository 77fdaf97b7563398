/*
 * Forwards radio-group selection changes to PeriodPageFragment's onDiseaseTabChecked, giving the
 * group and the newly checked button id, so the fragment handles tab switching.
 */
package com.pribelio.usereasyhin.fragment;

import android.widget.RadioGroup;

final class PeriodCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final PeriodPageFragment fragment;

    private PeriodCheckedListener(PeriodPageFragment fragment) {
        this.fragment = fragment;
    }

    public static RadioGroup.OnCheckedChangeListener create(PeriodPageFragment fragment) {
        return new PeriodCheckedListener(fragment);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        this.fragment.onDiseaseTabChecked(group, checkedId);
    }
}
