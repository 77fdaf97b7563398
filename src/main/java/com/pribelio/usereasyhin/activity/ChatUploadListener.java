/*
 * Handles a finished voice recording. It first saves the recording locally through
 * saveMessageLocal, passing 3 as the second argument. It then starts an asynchronous send for the
 * activity's current consult and doctor. Recorder state changes go to updateInputEnabled.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.usereasyhin.ui.voice.TalkTouchListener;
import com.pribelio.usereasyhin.utils.ConsultMessageHelper;

class ChatUploadListener implements TalkTouchListener.TalkCallback {
    final ChatActivity activity;

    ChatUploadListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void onRecordFinished(String filePath, long time, long duration) {
        activity.saveMessageLocal(filePath, 3, duration, time);
        ConsultMessageHelper.sendVoiceAsync(this.activity, activity.consult.getConsultId(), filePath, activity.consult.getDoctorId(), duration, time);
    }

    @Override
    public void onStateChanged(int state) {
        activity.updateInputEnabled(state);
    }
}
