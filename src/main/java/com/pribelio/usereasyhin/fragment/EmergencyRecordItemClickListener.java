/*
 * Item click listener that forwards each click, with all four arguments unchanged, to
 * EmergencyRecordFragment.onItemClick.
 */
package com.pribelio.usereasyhin.fragment;

import android.view.View;
import android.widget.AdapterView;

final class EmergencyRecordItemClickListener implements AdapterView.OnItemClickListener {
    private final EmergencyRecordFragment fragment;

    private EmergencyRecordItemClickListener(EmergencyRecordFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the platform interface type; the private constructor keeps creation in this factory.
     */
    public static AdapterView.OnItemClickListener create(EmergencyRecordFragment fragment) {
        return new EmergencyRecordItemClickListener(fragment);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.onItemClick(parent, view, position, id);
    }
}
