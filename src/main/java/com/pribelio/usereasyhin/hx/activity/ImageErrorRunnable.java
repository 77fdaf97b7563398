/*
 * After a failed download, closes the progress dialog and shows the activity's default image
 * resource in the photo view.
 */
package com.pribelio.usereasyhin.hx.activity;

class ImageErrorRunnable implements Runnable {
    final ImageDownloadCallback callback;

    ImageErrorRunnable(ImageDownloadCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.activity.progressDialog.dismiss();
        callback.activity.photoView.setImageResource(callback.activity.defaultImageRes);
    }
}
