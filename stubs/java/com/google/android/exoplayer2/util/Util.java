// Stand-in for ExoPlayer's com.google.android.exoplayer2.util.Util (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.util;

import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;

import java.util.Arrays;
import java.util.Locale;

/** Miscellaneous helpers. */
public final class Util {

    private Util() {
    }

    /** The device's API level. */
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    /** The calling thread's looper, or the main looper if the thread has none. */
    public static Looper getLooper() {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }

    /** True for a uri with no scheme or the "file" scheme. */
    public static boolean isLocalFileUri(Uri uri) {
        String scheme = uri.getScheme();
        return TextUtils.isEmpty(scheme) || "file".equals(scheme);
    }

    /**
     * Guesses the content type from the uri path: C.TYPE_DASH for .mpd, C.TYPE_SS for .ism(l)
     * manifests, C.TYPE_HLS for .m3u8, otherwise C.TYPE_OTHER.
     */
    public static int inferContentType(Uri uri) {
        String path = uri.getPath();
        if (path == null) {
            return C.TYPE_OTHER;
        }
        String fileName = path.toLowerCase(Locale.US);
        if (fileName.endsWith(".mpd")) {
            return C.TYPE_DASH;
        } else if (fileName.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        } else if (fileName.matches(".*\\.ism(l)?(/manifest(\\(.+\\))?)?")) {
            return C.TYPE_SS;
        }
        return C.TYPE_OTHER;
    }

    /**
     * In a sorted array, the index of the largest element {@code <= value} ({@code < value} if not
     * {@code inclusive}; among equal elements the first one). Returns -1 when there is none, or 0
     * then if {@code stayInBounds}.
     */
    public static int binarySearchFloor(long[] array, long value, boolean inclusive,
            boolean stayInBounds) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (index + 1 < array.length && array[index + 1] == value) {
                index++;
            }
            if (inclusive) {
                while (index > 0 && array[index - 1] == value) {
                    index--;
                }
            } else {
                while (index >= 0 && array[index] == value) {
                    index--;
                }
            }
        }
        return stayInBounds ? Math.max(0, index) : index;
    }

    /** The PCM encoding for a bit depth of 8, 16, 24 or 32; C.ENCODING_INVALID otherwise. */
    public static int getPcmEncoding(int bitDepth) {
        switch (bitDepth) {
            case 8:
                return C.ENCODING_PCM_8BIT;
            case 16:
                return C.ENCODING_PCM_16BIT;
            case 24:
                return C.ENCODING_PCM_24BIT;
            case 32:
                return C.ENCODING_PCM_32BIT;
            default:
                return C.ENCODING_INVALID;
        }
    }
}
