/*
 * Calls the adapter's retryMessage with the same message and row holder whether the SDK reports
 * success or error, so the adapter alone decides what the row shows; progress reports are ignored.
 */
package com.pribelio.usereasyhin.hx.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class RetryMessageCallback implements EMCallBack {
        final MessageAdapter adapter;

        final EMMessage message;

        final MessageAdapter.ViewHolder holder;

        RetryMessageCallback(MessageAdapter adapter, EMMessage message, MessageAdapter.ViewHolder holder) {
            this.adapter = adapter;
            this.message = message;
            this.holder = holder;
        }

        @Override
        public void onSuccess() {
            // No runOnUiThread is used here, so retryMessage runs on whatever thread delivers this
            // callback.
            adapter.retryMessage(message, holder);
        }

        @Override
        public void onProgress(int progress, String status) {

        }

        @Override
        public void onError(int code, String error) {
            adapter.retryMessage(message, holder);
        }
    }
