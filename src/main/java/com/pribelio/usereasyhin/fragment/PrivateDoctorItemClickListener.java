/*
 * Sends list item clicks to PrivateDoctorFragment's onDoctorItemClick with the adapter view, the
 * clicked row view, its position and its row id unchanged, so the fragment resolves the selected
 * doctor.
 */
package com.pribelio.usereasyhin.fragment;

import android.view.View;
import android.widget.AdapterView;

final class PrivateDoctorItemClickListener implements AdapterView.OnItemClickListener {
    private final PrivateDoctorFragment fragment;

    private PrivateDoctorItemClickListener(PrivateDoctorFragment fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemClickListener create(PrivateDoctorFragment fragment) {
        return new PrivateDoctorItemClickListener(fragment);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        this.fragment.onDoctorItemClick(adapterView, view, i, l);
    }
}
