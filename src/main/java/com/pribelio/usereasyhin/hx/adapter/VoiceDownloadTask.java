/*
 * Runs the retry off the UI thread. doInBackground reads the message and voice body that the click
 * listener holds, asks the chat SDK to copy the remote file to the body's local path, and waits
 * for the SDK's callback before returning. onPostExecute then refreshes the listener's adapter on
 * the UI thread.
 */
package com.pribelio.usereasyhin.hx.adapter;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Fetches again the file of a received voice message whose download failed. The message is INPROGRESS
 * meanwhile, then SUCCESS or FAIL; the list is redrawn when it ends, so the user can tap the row again.
 */
class VoiceDownloadTask extends AsyncTask<Void, Void, Void> {
    final VoicePlayClickListener listener;

    VoiceDownloadTask(VoicePlayClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        final EMMessage message = listener.message;
        VoiceMessageBody body = listener.voiceBody;
        // Without both a remote source and a local target there is nothing to fetch, so the
        // message fails at once, and onPostExecute still redraws the row.
        if (TextUtils.isEmpty(body.getRemoteUrl()) || TextUtils.isEmpty(body.getLocalUrl())) {
            message.status = EMMessage.Status.FAIL;
            return null;
        }
        message.status = EMMessage.Status.INPROGRESS;
        Map<String, String> headers = new HashMap<String, String>();
        if (!TextUtils.isEmpty(body.getSecret())) {
            headers.put("share-secret", body.getSecret());
        }
        // The SDK answers through callbacks, so the latch keeps doInBackground, and with it the
        // redraw, waiting until onSuccess or onError has set the final status.
        final CountDownLatch done = new CountDownLatch(1);
        EMChatManager.getInstance().downloadFile(body.getRemoteUrl(), body.getLocalUrl(), headers, new EMCallBack() {
            @Override
            public void onSuccess() {
                message.status = EMMessage.Status.SUCCESS;
                done.countDown();
            }

            @Override
            public void onError(int code, String error) {
                message.status = EMMessage.Status.FAIL;
                done.countDown();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag. The status may then still be INPROGRESS when the list
            // redraws.
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.adapter.notifyDataSetChanged();
    }
}
