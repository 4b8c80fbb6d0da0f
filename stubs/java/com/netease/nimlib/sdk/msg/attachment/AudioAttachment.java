// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/** Recorded voice file with its length in milliseconds. */
public class AudioAttachment extends FileAttachment {
    private final long duration;

    public AudioAttachment(File file, long duration) {
        super(file, null);
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        json.put("dur", duration);
    }
}
