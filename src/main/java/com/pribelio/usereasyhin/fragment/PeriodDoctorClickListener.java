/*
 * Ties one Doctor to a clickable view. On click, it calls PeriodPageFragment's onDoctorClicked
 * with that doctor and the view, so each doctor needs its own listener from create.
 */
package com.pribelio.usereasyhin.fragment;

import android.view.View;

import com.pribelio.common.entity.Doctor;

final class PeriodDoctorClickListener implements View.OnClickListener {
    private final PeriodPageFragment fragment;
    private final Doctor doctor;

    private PeriodDoctorClickListener(PeriodPageFragment fragment, Doctor doctor) {
        this.fragment = fragment;
        this.doctor = doctor;
    }

    public static View.OnClickListener create(PeriodPageFragment fragment, Doctor doctor) {
        return new PeriodDoctorClickListener(fragment, doctor);
    }

    @Override
    public void onClick(View v) {
        this.fragment.onDoctorClicked(this.doctor, v);
    }
}
