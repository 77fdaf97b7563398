/*
 * Reports a voice message send back to its row. Success posts a VoiceSendSuccessTask and an error
 * posts a VoiceSendFailTask to the activity's UI thread, while progress reports are dropped, so
 * voice rows show no percentage.
 */
package com.pribelio.usereasyhin.hx.adapter;

import com.easemob.EMCallBack;

class VoiceSendCallback implements EMCallBack {
        final MessageAdapter adapter;

        final MessageAdapter.ViewHolder holder;

        VoiceSendCallback(MessageAdapter adapter, MessageAdapter.ViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onSuccess() {
            adapter.activity.runOnUiThread(new VoiceSendSuccessTask(this));
        }

        @Override
        public void onProgress(int progress, String status) {

        }

        @Override
        public void onError(int code, String message) {
            adapter.activity.runOnUiThread(new VoiceSendFailTask(this));
        }
    }
