/*
 * Keeps the search controls in step with the query text: any text shows the delete button and
 * enables search, while an empty field hides the button and disables search, so that button cannot
 * submit an empty query.
 */
package com.pribelio.usereasyhin.activity;

import android.text.Editable;
import android.view.View;

import com.pribelio.usereasyhin.ui.voice.SimpleTextWatcher;

class SearchDoctorTextWatcher extends SimpleTextWatcher {
    final SearchDoctorActivity activity;

    SearchDoctorTextWatcher(SearchDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            this.activity.deleteButton.setVisibility(View.VISIBLE);
            this.activity.searchButton.setEnabled(true);
            return;
        }
        this.activity.deleteButton.setVisibility(View.GONE);
        this.activity.searchButton.setEnabled(false);
    }
}
