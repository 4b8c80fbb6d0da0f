// Stand-in for ExoPlayer's com.google.android.exoplayer2.util.MimeTypes (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.util;

/** MIME type names and type tests. */
public final class MimeTypes {

    private MimeTypes() {
    }

    public static final String BASE_TYPE_VIDEO = "video";
    public static final String BASE_TYPE_AUDIO = "audio";
    public static final String BASE_TYPE_TEXT = "text";
    public static final String BASE_TYPE_APPLICATION = "application";

    public static final String VIDEO_H264 = BASE_TYPE_VIDEO + "/avc";
    public static final String VIDEO_MPEG = BASE_TYPE_VIDEO + "/mpeg";
    public static final String VIDEO_MPEG2 = BASE_TYPE_VIDEO + "/mpeg2";
    public static final String AUDIO_MPEG = BASE_TYPE_AUDIO + "/mpeg";
    public static final String AUDIO_AC3 = BASE_TYPE_AUDIO + "/ac3";

    /** True if the top-level type is "audio" (false for null). */
    public static boolean isAudio(String mimeType) {
        return BASE_TYPE_AUDIO.equals(getTopLevelType(mimeType));
    }

    /** True if the top-level type is "video" (false for null). */
    public static boolean isVideo(String mimeType) {
        return BASE_TYPE_VIDEO.equals(getTopLevelType(mimeType));
    }

    /** True if the top-level type is "text" (false for null). */
    public static boolean isText(String mimeType) {
        return BASE_TYPE_TEXT.equals(getTopLevelType(mimeType));
    }

    /** True if the top-level type is "application" (false for null). */
    public static boolean isApplication(String mimeType) {
        return BASE_TYPE_APPLICATION.equals(getTopLevelType(mimeType));
    }

    /** The part before the '/', e.g. "video" for "video/avc"; null for null or no '/'. */
    private static String getTopLevelType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        int slash = mimeType.indexOf('/');
        return slash == -1 ? null : mimeType.substring(0, slash);
    }
}
