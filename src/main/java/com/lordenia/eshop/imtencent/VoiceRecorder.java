package com.lordenia.eshop.imtencent;

import android.media.MediaRecorder;
import android.util.Log;

/**
 * Records one voice message at a time into the cache, as AMR, and measures its length in seconds.
 */
public final class VoiceRecorder {

    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long timeInterval;

    public final void startRecording() {
        filePath = FileUtil.getCacheFilePath("voice_" + System.currentTimeMillis() + ".amr");
        startTime = System.currentTimeMillis();
        timeInterval = 0;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e("VoiceRecorder", "start recording failed", e);
            release();
        }
    }

    /** Stops and keeps the length; a recording that never started has length 0. */
    public final void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
            timeInterval = (System.currentTimeMillis() - startTime) / 1000;
        } catch (RuntimeException e) {
            Log.e("VoiceRecorder", "stop recording failed", e);
        }
        release();
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public final String getFilePath() {
        return filePath;
    }

    /** Length of the last recording in whole seconds. */
    public final long getTimeInterval() {
        return timeInterval;
    }
}
