/*
 * After a voice send succeeds, makes the progress bar invisible, keeping its space in the layout,
 * and refreshes the whole list.
 */
package com.pribelio.usereasyhin.hx.adapter;

import android.view.View;

class VoiceSendSuccessTask implements Runnable {
        final VoiceSendCallback callback;

        VoiceSendSuccessTask(VoiceSendCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.holder.progressBar.setVisibility(View.INVISIBLE);
            callback.adapter.notifyDataSetChanged();
        }
    }
