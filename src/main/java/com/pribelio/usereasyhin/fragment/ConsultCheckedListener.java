/*
 * Forwards radio-group selection changes to ConsultFragment's onConsultTypeChanged with the group
 * and the id of the newly checked button. It keeps no state of its own.
 */
package com.pribelio.usereasyhin.fragment;

import android.widget.RadioGroup;

final class ConsultCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final ConsultFragment fragment;

    private ConsultCheckedListener(ConsultFragment fragment) {
        this.fragment = fragment;
    }

    public static RadioGroup.OnCheckedChangeListener create(ConsultFragment fragment) {
        return new ConsultCheckedListener(fragment);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        this.fragment.onConsultTypeChanged(group, checkedId);
    }
}
