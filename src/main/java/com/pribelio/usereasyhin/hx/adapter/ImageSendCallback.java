/*
 * Relays send events for one image message from the chat SDK to its row. Success is wrapped in an
 * ImageSendSuccessTask, progress in an ImageProgressTask and failure in a lambda, and all run
 * through the activity's runOnUiThread so only the UI thread touches the holder's views.
 */
package com.pribelio.usereasyhin.hx.adapter;

import android.view.View;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

/**
 * 功能 图片消息回调
 */
class ImageSendCallback implements EMCallBack {

    final MessageAdapter adapter;

    final EMMessage message;
    final MessageAdapter.ViewHolder holder;

    ImageSendCallback(MessageAdapter adapter, EMMessage message, MessageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {

        adapter.activity.runOnUiThread(new ImageSendSuccessTask(this));
    }

    /**
     * The picture's progress ends, and it may be fetched again when its row is next drawn.
     */
    @Override
    public void onError(int code, String message) {
        // this.message is needed because the parameter named message, which holds the error text,
        // shadows the field.
        adapter.activity.runOnUiThread(() -> {
            adapter.downloading.remove(this.message.getMsgId());
            holder.progressBar.setVisibility(View.GONE);
            holder.progressText.setVisibility(View.GONE);
        });
    }

    @Override
    public void onProgress(final int progress, String status) {

        // Only IMAGE messages get percentage updates; for other types this callback shows no
        // progress.
        if (message.getType() == EMMessage.Type.IMAGE) {
            adapter.activity.runOnUiThread(new ImageProgressTask(this, progress));
        }
    }
}
