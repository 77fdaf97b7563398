/*
 * Runs on the UI thread after a send error: hides the row's progress bar and percentage, shows the
 * failure icon, and displays a short toast asking the user to check the network.
 */
package com.pribelio.usereasyhin.hx.adapter;

import android.view.View;

import com.pribelio.usereasyhin.utils.ToastUtil;

class SendFailTask implements Runnable {
        final SendMessageCallback callback;

        SendFailTask(SendMessageCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.holder.progressBar.setVisibility(View.GONE);
            callback.holder.progressText.setVisibility(View.GONE);
            callback.holder.failImage.setVisibility(View.VISIBLE);
            ToastUtil.showShort("发送消息失败,请检查网络");
        }
    }
