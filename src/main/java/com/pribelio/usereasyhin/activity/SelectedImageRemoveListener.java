/*
 * Removes one path from the album selection when its view is clicked, then refreshes the grid
 * adapter so the checkbox states redraw to match.
 */
package com.pribelio.usereasyhin.activity;

import android.view.View;

class SelectedImageRemoveListener implements View.OnClickListener {

    final AlbumActivity activity;
    final String imagePath;

    SelectedImageRemoveListener(AlbumActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View v) {
        activity.deselect(imagePath);
        activity.adapter.notifyDataSetChanged();
    }
}
