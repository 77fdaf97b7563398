/*
 * Bridges send events from the chat SDK to one row holder. For each event it posts a
 * SendSuccessTask, SendFailTask or SendProgressTask to the activity's UI thread, so only that
 * thread touches the views.
 */
package com.pribelio.usereasyhin.hx.adapter;

import com.easemob.EMCallBack;

/**
 * 功能 消息发送回调
 */
class SendMessageCallback implements EMCallBack {

    final MessageAdapter adapter;
    final MessageAdapter.ViewHolder holder;

    SendMessageCallback(MessageAdapter adapter, MessageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        adapter.activity.runOnUiThread(new SendSuccessTask(this));
    }

    @Override
    public void onError(int code, String message) {
        adapter.activity.runOnUiThread(new SendFailTask(this));
    }

    @Override
    public void onProgress(final int progress, String status) {
        // A new runnable is created for every progress report, and each one carries its own
        // percentage.
        adapter.activity.runOnUiThread(new SendProgressTask(this, progress));
    }
}
