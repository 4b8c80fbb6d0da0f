// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

/**
 * Press-to-talk recorder. The microphone is not driven here: a recording is an (empty) file in
 * cacheDir/nim_audio whose length is the time between startRecord and completeRecord; the
 * callbacks follow the real order (ready, start, then success / cancel / fail).
 */
public class AudioRecorder {
    private final Context context;
    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private final Handler handler;
    private final Runnable maxTimeReached;
    private File file;
    private long startTime;
    private boolean recording;

    /** maxDuration is in seconds. */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType != null ? recordType : RecordType.AAC;
        this.maxDuration = maxDuration;
        this.callback = callback;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.handler = looper != null ? new Handler(looper) : null;
        this.maxTimeReached = () -> {
            if (recording && callback != null) {
                callback.onRecordReachedMaxTime(maxDuration);
            }
        };
    }

    public void startRecord() {
        if (recording) {
            return;
        }
        if (callback != null) {
            callback.onRecordReady();
        }
        File dir = new File(context.getCacheDir(), "nim_audio");
        File target = new File(dir, System.currentTimeMillis() + recordType.getFileSuffix());
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            target.createNewFile();
        } catch (IOException e) {
            if (callback != null) {
                callback.onRecordFail();
            }
            return;
        }
        file = target;
        startTime = System.currentTimeMillis();
        recording = true;
        if (handler != null && maxDuration > 0) {
            handler.postDelayed(maxTimeReached, maxDuration * 1000L);
        }
        if (callback != null) {
            callback.onRecordStart(file, recordType);
        }
    }

    /** Ends the recording: cancel deletes the file, otherwise the file and its length are reported. */
    public void completeRecord(boolean cancel) {
        if (!recording) {
            return;
        }
        recording = false;
        if (handler != null) {
            handler.removeCallbacks(maxTimeReached);
        }
        long length = System.currentTimeMillis() - startTime;
        if (maxDuration > 0) {
            length = Math.min(length, maxDuration * 1000L);
        }
        if (cancel) {
            file.delete();
            if (callback != null) {
                callback.onRecordCancel();
            }
        } else if (callback != null) {
            callback.onRecordSuccess(file, length, recordType);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /** Loudness of the current recording; always 0, as no microphone is read. */
    public int getCurrentRecordMaxAmplitude() {
        return 0;
    }

    /** Cancels a running recording and releases the recorder. */
    public void destroyAudioRecorder() {
        completeRecord(true);
    }
}
