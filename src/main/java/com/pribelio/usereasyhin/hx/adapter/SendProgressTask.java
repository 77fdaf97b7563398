/*
 * Shows a send percentage in the progress label of the callback's row; for example, 75 gives the
 * text 75%.
 */
package com.pribelio.usereasyhin.hx.adapter;

class SendProgressTask implements Runnable {
        final SendMessageCallback callback;

        final int progress;

        SendProgressTask(SendMessageCallback callback, int progress) {
            this.callback = callback;
            this.progress = progress;
        }

        @Override
        public void run() {
            callback.holder.progressText.setText(progress + "%");
        }
    }
