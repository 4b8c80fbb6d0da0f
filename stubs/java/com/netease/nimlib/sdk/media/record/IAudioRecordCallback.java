// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.media.record;

import java.io.File;

/** Progress of an {@link AudioRecorder} recording, called on the thread that drives the recorder. */
public interface IAudioRecordCallback {
    /** The recorder is about to start. */
    void onRecordReady();

    /** Recording into audioFile has started. */
    void onRecordStart(File audioFile, RecordType recordType);

    /** Recording finished; audioLength is in milliseconds. */
    void onRecordSuccess(File audioFile, long audioLength, RecordType recordType);

    void onRecordFail();

    void onRecordCancel();

    /** The maximum length (seconds) was reached; finish with completeRecord. */
    void onRecordReachedMaxTime(int maxTime);
}
