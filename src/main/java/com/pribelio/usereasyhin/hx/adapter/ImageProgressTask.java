/*
 * Writes an image send percentage into the progress label of the callback's row; for example,
 * progress 42 shows the text 42%.
 */
package com.pribelio.usereasyhin.hx.adapter;

class ImageProgressTask implements Runnable {
        final ImageSendCallback callback;

        final int progress;

        ImageProgressTask(ImageSendCallback callback, int progress) {
            this.callback = callback;
            this.progress = progress;
        }

        @Override
        public void run() {
            callback.holder.progressText.setText(progress + "%");
        }
    }
