/*
 * Finishes a video row on the UI thread. It hides the percentage for VIDEO messages, shows a
 * network toast when the status is FAIL, and refreshes the adapter in every case so the row
 * redraws with its final state.
 */
package com.pribelio.usereasyhin.hx.adapter;

import android.view.View;

import com.easemob.chat.EMMessage;
import com.pribelio.usereasyhin.utils.ToastUtil;

class VideoSendResultTask implements Runnable {
            final MessageAdapter adapter;

            final EMMessage message;

            final MessageAdapter.ViewHolder holder;

            VideoSendResultTask(MessageAdapter adapter, EMMessage message, MessageAdapter.ViewHolder holder) {
                this.adapter = adapter;
                this.message = message;
                this.holder = holder;
            }

            @Override
            public void run() {
                if (message.getType() == EMMessage.Type.VIDEO) {
                    holder.progressText.setVisibility(View.GONE);
                }

                // SUCCESS needs nothing beyond the shared refresh, and statuses other than SUCCESS
                // and FAIL get no toast.
                if (message.status == EMMessage.Status.SUCCESS) {

                } else if (message.status == EMMessage.Status.FAIL) {
                    ToastUtil.showShort("发送消息失败,请检查网络");
                }
                adapter.notifyDataSetChanged();
            }
        }
