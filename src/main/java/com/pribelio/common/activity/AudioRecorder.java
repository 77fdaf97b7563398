package com.pribelio.common.activity;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one voice message at a time from a local file.
 */
public class AudioRecorder {

    /** {@link #play} result: playback started. */
    private static final int PLAY_STARTED = 1;
    /** {@link #play} result: the file could not be played. */
    private static final int PLAY_FAILED = 2;

    private static final String TAG = "AudioRecorder";

    private MediaPlayer player;

    /**
     * Plays the file at path, stopping whatever played before; listener is told when it ends.
     *
     * @return 1 when playback started, 2 when the file can't be played
     */
    public int play(String path, final MediaPlayer.OnCompletionListener listener) {
        stopPlay();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(mp -> {
                release(mp);
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
            player = mediaPlayer;
            return PLAY_STARTED;
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + path, e);
            mediaPlayer.release();
            return PLAY_FAILED;
        }
    }

    public boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Stops and frees the current playback, if any.
     */
    public void stopPlay() {
        if (player != null) {
            MediaPlayer mediaPlayer = player;
            player = null;
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // not started or already stopped
            }
            mediaPlayer.release();
        }
    }

    /**
     * Same as {@link #stopPlay()}.
     */
    public void stop() {
        stopPlay();
    }

    private void release(MediaPlayer mp) {
        if (mp == player) {
            player = null;
        }
        mp.release();
    }
}
