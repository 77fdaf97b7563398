/*
 * Receives download events for ShowBigImageActivity's image and moves each onto the UI thread
 * through a runnable that holds this callback.
 */
package com.pribelio.usereasyhin.hx.activity;

import com.easemob.EMCallBack;

import java.io.File;

class ImageDownloadCallback implements EMCallBack {
    final ShowBigImageActivity activity;

    ImageDownloadCallback(ShowBigImageActivity activity) {
        this.activity = activity;
    }

    public void onSuccess() {
        activity.runOnUiThread(new ImageLoadRunnable(this));
    }

    public void onError(int code, String error) {
        // A regular file left at localPath by the failed download is deleted before the default
        // image is shown.
        File file = new File(activity.localPath);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        activity.runOnUiThread(new ImageErrorRunnable(this));
    }

    public void onProgress(int progress, String status) {
        activity.runOnUiThread(new ImageDownloadProgressRunnable(this, progress));
    }
}
