/*
 * Timer tick that forwards each run to the UI thread as a ProgressTimerUpdateTask. It carries the
 * row holder, the message and the Timer itself, so the update can cancel the timer once the send
 * ends.
 */
package com.pribelio.usereasyhin.hx.adapter;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
        final MessageAdapter adapter;

        final MessageAdapter.ViewHolder holder;

        final EMMessage message;

        final Timer timer;

        ProgressTimerTask(MessageAdapter adapter, MessageAdapter.ViewHolder holder, EMMessage message, Timer timer) {
            this.adapter = adapter;
            this.holder = holder;
            this.message = message;
            this.timer = timer;
        }

        @Override
        public void run() {
            // TimerTask.run executes on the Timer's own background thread, so the view work has to
            // be posted to the UI thread.
            adapter.activity.runOnUiThread(new ProgressTimerUpdateTask(this));
        }
    }
