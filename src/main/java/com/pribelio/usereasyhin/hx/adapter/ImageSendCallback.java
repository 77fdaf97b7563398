package com.pribelio.usereasyhin.hx.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

/**
 * 功能 图片消息回调
 */
class ImageSendCallback implements EMCallBack {

    final MessageAdapter adapter;

    final EMMessage message;
    final MessageAdapter.ViewHolder holder;

    /**
     * Tracks one outgoing message and the row views showing it. Every view change is posted to the
     * UI thread through the adapter's activity.
     */
    ImageSendCallback(MessageAdapter adapter, EMMessage message, MessageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {

        adapter.activity.runOnUiThread(new ImageSendSuccessTask(this));
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onProgress(final int progress, String status) {

        // Progress is drawn only for image messages.
        if (message.getType() == EMMessage.Type.IMAGE) {
            adapter.activity.runOnUiThread(new ImageProgressTask(this, progress));
        }
    }
}
