package com.pribelio.usereasyhin.hx.adapter;

import android.media.MediaPlayer;

/**
 * Ends the playback of a voice row when its clip has played to the end.
 */
class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePlayClickListener listener;

    VoicePlayCompletionListener(VoicePlayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        listener.stopPlayback();
    }
}
