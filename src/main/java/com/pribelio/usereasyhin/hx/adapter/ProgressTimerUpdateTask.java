/*
 * Mirrors a message's progress and status on its row on each timer tick. The progress views are
 * shown with the current percentage, then hidden on SUCCESS, or hidden along with the failure icon
 * and a toast on FAIL. Either of these two statuses cancels the timer; any other status leaves it
 * ticking.
 */
package com.pribelio.usereasyhin.hx.adapter;

import android.view.View;

import com.easemob.chat.EMMessage;
import com.pribelio.usereasyhin.utils.ToastUtil;

class ProgressTimerUpdateTask implements Runnable {
        final ProgressTimerTask task;

        ProgressTimerUpdateTask(ProgressTimerTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.holder.progressBar.setVisibility(View.VISIBLE);
            task.holder.progressText.setVisibility(View.VISIBLE);
            task.holder.progressText.setText(task.message.progress + "%");
            if (task.message.status == EMMessage.Status.SUCCESS) {
                task.holder.progressBar.setVisibility(View.GONE);
                task.holder.progressText.setVisibility(View.GONE);
                task.timer.cancel();
            } else if (task.message.status == EMMessage.Status.FAIL) {
                task.holder.progressBar.setVisibility(View.GONE);
                task.holder.progressText.setVisibility(View.GONE);
                task.holder.failImage.setVisibility(View.VISIBLE);
                ToastUtil.showShort("发送消息失败,请检查网络");
                // Cancelling here is what stops the toast from appearing again on every later
                // tick.
                task.timer.cancel();
            }
        }
    }
