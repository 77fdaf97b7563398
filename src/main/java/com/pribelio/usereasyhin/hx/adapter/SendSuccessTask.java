/*
 * After a successful send, hides both progress views of the callback's row; unlike the image
 * version it does not refresh the list.
 */
package com.pribelio.usereasyhin.hx.adapter;

import android.view.View;

class SendSuccessTask implements Runnable {
        final SendMessageCallback callback;

        SendSuccessTask(SendMessageCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.holder.progressBar.setVisibility(View.GONE);
            callback.holder.progressText.setVisibility(View.GONE);
        }
    }
