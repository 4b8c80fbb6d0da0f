// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.media.record;

/** Audio format of a voice recording. */
public enum RecordType {
    AMR(".amr"),
    AAC(".aac");

    private final String fileSuffix;

    RecordType(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }
}
