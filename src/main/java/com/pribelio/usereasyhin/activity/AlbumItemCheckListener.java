/*
 * Handles check changes in the multi-select album grid and keeps AlbumActivity's selected paths,
 * thumbnail strip and completion label in step. At six selections it unchecks the box and tries to
 * deselect the path, and shows the limit toast only when deselect returns false. Below six, a
 * newly checked path gets an inflated thumbnail that loads the file, scrolls the strip to its end
 * and deselects the path when clicked.
 */
package com.pribelio.usereasyhin.activity;

import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.utils.ToastUtil;
import com.pribelio.usereasyhin.view.multiple_choice_album.adapter.SelectedImageAdapter.OnItemCheckedListener;

class AlbumItemCheckListener implements OnItemCheckedListener {

    final AlbumActivity albumActivity;

    AlbumItemCheckListener(AlbumActivity activity) {
        this.albumActivity = activity;
    }

    @Override
    public void onItemChecked(CheckBox checkBox, int position, String imagePath, boolean isChecked) {
        // The limit test runs before isChecked is looked at, so at six selections an uncheck also
        // takes this branch and relies on deselect.
        if (albumActivity.selectedPaths.size() >= 6) {
            checkBox.setChecked(false);
            if (!albumActivity.deselect(imagePath))
                ToastUtil.showShort("只能选择6张图片");
        } else {
            // The thumbnailViews check keeps a repeated check event for the same path from adding
            // a second thumbnail or a duplicate list entry.
            if (isChecked && !albumActivity.thumbnailViews.containsKey(imagePath)) {
                ImageView thumbnailView = (ImageView) LayoutInflater.from(albumActivity).inflate(R.layout.choose_imageview, albumActivity.selectedLayout, false);
                albumActivity.selectedLayout.addView(thumbnailView);
                thumbnailView.postDelayed(new ScrollToEndTask(this), 100);

                albumActivity.thumbnailViews.put(imagePath, thumbnailView);
                albumActivity.selectedPaths.add(imagePath);

                albumActivity.imageLoader.displayImage("file://" + imagePath, thumbnailView, albumActivity.displayOptions);
                thumbnailView.setOnClickListener(new CheckedItemClickListener(this, checkBox, imagePath));
                albumActivity.completeText.setText("完成(" + albumActivity.selectedPaths.size() + ")");
            } else {
                albumActivity.deselect(imagePath);
            }
        }
    }
}
