/*
 * Sets the progress dialog text to a fixed label plus the percent, so 42 gives the label followed
 * by "42%".
 */
package com.pribelio.usereasyhin.hx.activity;

class ImageDownloadProgressRunnable implements Runnable {
    final ImageDownloadCallback callback;
    final int percent;

    ImageDownloadProgressRunnable(ImageDownloadCallback callback, int percent) {
        this.callback = callback;
        this.percent = percent;
    }

    public void run() {
        callback.activity.progressDialog.setMessage("下载图片:" + percent + "%");
    }
}
