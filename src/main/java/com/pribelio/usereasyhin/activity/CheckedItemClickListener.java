/*
 * Click handler for a selected-image thumbnail: it unchecks the grid checkbox that picked the
 * image and then asks the album activity, reached through the shared AlbumItemCheckListener, to
 * deselect that path.
 */
package com.pribelio.usereasyhin.activity;

import android.view.View;
import android.widget.CheckBox;

class CheckedItemClickListener implements View.OnClickListener {

    final AlbumItemCheckListener listener;
    final CheckBox checkBox;
    final String imagePath;

    CheckedItemClickListener(AlbumItemCheckListener listener, CheckBox checkBox, String imagePath) {
        this.listener = listener;
        this.checkBox = checkBox;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View view) {
        checkBox.setChecked(false);
        listener.albumActivity.deselect(imagePath);
    }
}
