/*
 * Keeps the bitmap from a completed image load by storing it in the activity's avatarBitmap field;
 * other load events use SimpleImageLoadingListener's empty defaults.
 */
package com.pribelio.usereasyhin.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class UserInfoImageLoadListener extends SimpleImageLoadingListener {
    final UserInfoActivity activity;

    UserInfoImageLoadListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Overwrites any earlier bitmap; the URI and view are ignored.
        activity.avatarBitmap = loadedImage;
    }
}
