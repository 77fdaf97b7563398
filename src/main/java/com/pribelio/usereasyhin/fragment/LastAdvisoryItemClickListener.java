/*
 * Sends list item clicks to LastAdvisoryDoctorFragment's onDoctorItemClick with the adapter view,
 * the clicked row view, its position and its row id unchanged, so the fragment picks the clicked
 * doctor.
 */
package com.pribelio.usereasyhin.fragment;

import android.view.View;
import android.widget.AdapterView;

final class LastAdvisoryItemClickListener implements AdapterView.OnItemClickListener {
    private final LastAdvisoryDoctorFragment fragment;

    private LastAdvisoryItemClickListener(LastAdvisoryDoctorFragment fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemClickListener create(LastAdvisoryDoctorFragment fragment) {
        return new LastAdvisoryItemClickListener(fragment);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        this.fragment.onDoctorItemClick(adapterView, view, i, l);
    }
}
