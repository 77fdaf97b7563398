/*
 * Passes each finished voice recording's path and length to the feedback activity to send.
 */
package com.pribelio.usereasyhin.hx.activity;

import com.pribelio.usereasyhin.ui.voice.TalkTouchListener.TalkCallback;

class DownloadProgressListener implements TalkCallback {
    final HXFeedbackActivity activity;

    DownloadProgressListener(HXFeedbackActivity activity) {
        this.activity = activity;
    }

    public void onRecordFinished(String path, long start, long duration) {
        // Integer division truncates, so 2999 is sent as "2" and anything under 1000 as "0".
        activity.sendVoice(path, "" + (duration / 1000));
    }

    public void onStateChanged(int state) {
    }
}
