/*
 * On a voice send error, only makes the row's progress bar invisible; no failure icon is shown and
 * the list is not refreshed.
 */
package com.pribelio.usereasyhin.hx.adapter;

import android.view.View;

class VoiceSendFailTask implements Runnable {
        final VoiceSendCallback callback;

        VoiceSendFailTask(VoiceSendCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.holder.progressBar.setVisibility(View.INVISIBLE);
        }
    }
