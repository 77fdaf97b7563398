/*
 * Starts a doctor search when the keyboard's search action fires, and ignores every other editor
 * action.
 */
package com.pribelio.usereasyhin.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchDoctorEditorActionListener implements TextView.OnEditorActionListener {
    final SearchDoctorActivity activity;

    SearchDoctorEditorActionListener(SearchDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 3 is the IME search action
        if (i == 3) {
            this.activity.search();
        }
        // Returning false even after searching lets the default editor action handling still run.
        return false;
    }
}
