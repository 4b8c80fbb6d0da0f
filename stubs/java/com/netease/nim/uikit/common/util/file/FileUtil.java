// Stand-in for the NetEase NIM UIKit module, written from the app's calls.
package com.netease.nim.uikit.common.util.file;

/** File name helpers. */
public final class FileUtil {
    private FileUtil() {
    }

    /**
     * Extension of the file name or path without the dot, e.g. "jpg" for "/a/b.jpg"; "" when the
     * last path segment has no dot.
     */
    public static String getExtensionName(String filename) {
        if (filename == null) {
            return "";
        }
        int dot = filename.lastIndexOf('.');
        int slash = filename.lastIndexOf('/');
        return dot > slash && dot < filename.length() - 1 ? filename.substring(dot + 1) : "";
    }
}
