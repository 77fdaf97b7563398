/*
 * On the UI thread after an image send succeeds, hides the row's progress views for image messages
 * and then refreshes the whole list.
 */
package com.pribelio.usereasyhin.hx.adapter;

import android.view.View;

import com.easemob.chat.EMMessage;

class ImageSendSuccessTask implements Runnable {
        final ImageSendCallback callback;

        ImageSendSuccessTask(ImageSendCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            if (callback.message.getType() == EMMessage.Type.IMAGE) {
                callback.holder.progressBar.setVisibility(View.GONE);
                callback.holder.progressText.setVisibility(View.GONE);
            }
            // The refresh runs for every message type, so the row is redrawn with its new status.
            callback.adapter.notifyDataSetChanged();
        }
    }
