/*
 * Ties one Disease.Label to a clickable view. A click calls PeriodPageFragment's
 * onDiseaseLabelClicked with that label and the clicked view, so each label gets its own listener.
 */
package com.pribelio.usereasyhin.fragment;

import android.view.View;

import com.pribelio.usereasyhin.entity.Disease;

final class PeriodLabelClickListener implements View.OnClickListener {
    private final PeriodPageFragment fragment;
    private final Disease.Label label;

    private PeriodLabelClickListener(PeriodPageFragment fragment, Disease.Label label) {
        this.fragment = fragment;
        this.label = label;
    }

    public static View.OnClickListener create(PeriodPageFragment fragment, Disease.Label label) {
        return new PeriodLabelClickListener(fragment, label);
    }

    @Override
    public void onClick(View v) {
        this.fragment.onDiseaseLabelClicked(this.label, v);
    }
}
