package com.pribelio.common.activity;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

import com.pribelio.common.utils.net.RemoteFileDownload;

import java.io.File;

/**
 * Push-to-talk recordings: each recording gets an id (its start time) and an AMR file in the
 * app's record folder, found again with {@link #getVoiceFile(long)}.
 */
public class VoiceStore {

    private static final String TAG = "VoiceStore";

    private MediaRecorder recorder;
    private long recordId;
    private long startTime;
    private long endTime;

    /**
     * A store for recordings made on activity's screen.
     */
    public VoiceStore(Activity activity) {
    }

    /**
     * The file of recording id (whether or not it exists).
     */
    public static File getVoiceFile(long id) {
        return new File(RemoteFileDownload.getBasePath(RemoteFileDownload.FETCHER_TYPE_USER_RECORD), id + ".amr");
    }

    /**
     * Deletes the file of recording id.
     */
    public static void delete(long id) {
        File file = getVoiceFile(id);
        if (file.exists() && !file.delete()) {
            Log.w(TAG, "cannot delete " + file);
        }
    }

    /**
     * Recording id has reached the server, so its local file is no longer needed.
     */
    public static void onVoiceUploaded(long id) {
        delete(id);
    }

    /**
     * Starts a new recording (ending one still running) from the microphone.
     */
    public void startRecord() {
        stopRecorder();
        recordId = System.currentTimeMillis();
        startTime = SystemClock.elapsedRealtime();
        endTime = 0;
        File file = getVoiceFile(recordId);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
        }
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            recorder = mediaRecorder;
        } catch (Exception e) {
            // No microphone or no permission: the file stays empty and the caller reports it.
            Log.w(TAG, "cannot record", e);
            mediaRecorder.release();
        }
    }

    /**
     * Ends the recording and gives its length in whole seconds.
     */
    public int getRecordDuration() {
        stopRecorder();
        if (startTime == 0) {
            return 0;
        }
        return (int) ((endTime - startTime) / 1000);
    }

    /**
     * Ends the recording; with discard its file is deleted.
     */
    public void stopRecord(boolean discard) {
        stopRecorder();
        if (discard && recordId != 0) {
            delete(recordId);
        }
    }

    public long getRecordId() {
        return recordId;
    }

    private void stopRecorder() {
        if (recorder != null) {
            MediaRecorder mediaRecorder = recorder;
            recorder = null;
            endTime = SystemClock.elapsedRealtime();
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // stopped right after starting: nothing usable was recorded
                delete(recordId);
            }
            mediaRecorder.release();
        } else if (endTime == 0 && startTime != 0) {
            endTime = SystemClock.elapsedRealtime();
        }
    }
}
