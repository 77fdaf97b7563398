/*
 * Bridges the sort popup's selection callback to the doctor list fragment by passing the chosen
 * position to applySort.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.popup.DoctorListSortWindow;

final class DoctorListIndexListener implements DoctorListSortWindow.OnSortSelectedListener {
    private final DoctorListFragment fragment;

    private DoctorListIndexListener(DoctorListFragment fragment) {
        this.fragment = fragment;
    }

    public static DoctorListSortWindow.OnSortSelectedListener create(DoctorListFragment fragment) {
        return new DoctorListIndexListener(fragment);
    }

    @Override
    public void onSortSelected(int position) {
        // No range check is done here; the raw position from the popup goes straight to the
        // fragment.
        fragment.applySort(position);
    }
}
