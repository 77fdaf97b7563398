/*
 * Opens the photo dialog only when the tapped grid cell is the camera placeholder.
 */
package com.pribelio.usereasyhin.activity;

import android.view.View;
import android.widget.AdapterView;

class QuestionItemClickListener implements AdapterView.OnItemClickListener {
    final QuestionActivity activity;

    QuestionItemClickListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // The adapter index is used directly on activity.images, so that list must stay in step
        // with the adapter; tapping a real image does nothing.
        if (this.activity.images.get(index).equals("camera_default")) {
            this.activity.showPhotoDialog();
        }
    }
}
