/*
 * After a successful download, decodes the file at localPath, shows it and caches it, falling back
 * to the default image when no bitmap results; the progress dialog is closed in both cases.
 */
package com.pribelio.usereasyhin.hx.activity;

import android.util.DisplayMetrics;

import com.pribelio.usereasyhin.hx.util.BitmapCache;

class ImageLoadRunnable implements Runnable {
    final ImageDownloadCallback callback;

    ImageLoadRunnable(ImageDownloadCallback callback) {
        this.callback = callback;
    }

    public void run() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The screen size in pixels, for example 1080 by 1920, sets the bounds passed to the
        // decoder.
        callback.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // decode the downloaded image scaled to the screen size
        callback.activity.cachedBitmap = com.easemob.util.ImageUtils.decodeScaleImage(callback.activity.localPath, width, height);
        // With no bitmap, nothing is cached and imageChanged is left as it was.
        if (callback.activity.cachedBitmap == null) {
            callback.activity.photoView.setImageResource(callback.activity.defaultImageRes);
        } else {
            callback.activity.photoView.setImageBitmap(callback.activity.cachedBitmap);
            // The cache key is the file path, so a later lookup by the same path finds this
            // bitmap.
            BitmapCache.getInstance().put(callback.activity.localPath, callback.activity.cachedBitmap);
            callback.activity.imageChanged = true;
        }
        if (callback.activity.progressDialog != null) {
            callback.activity.progressDialog.dismiss();
        }
    }
}
