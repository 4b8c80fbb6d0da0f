// Stand-in for the NetEase NIM UIKit common library, written from the app's calls.
package com.netease.nim.base.common.storage;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Paths for files the UIKit writes. The root is set by {@link #init(Context, String)} (the UIKit
 * stand-in passes {@code UIKitOptions.appCacheDir}). Before that, {@code java.io.tmpdir}/nim is used
 * (the app's cache folder on Android).
 */
public final class StorageUtil {
    private static String root;

    private StorageUtil() {
    }

    /** Sets the storage root; an empty path selects {@code <cacheDir>/nim}. */
    public static void init(Context context, String rootPath) {
        if (TextUtils.isEmpty(rootPath)) {
            rootPath = context != null ? new File(context.getCacheDir(), "nim").getPath() : null;
        }
        root = rootPath;
    }

    /**
     * Full path for a file named {@code fileName} of the given kind. The folder is created when
     * missing; the file itself is not.
     */
    public static String getWritePath(String fileName, StorageType type) {
        File dir = new File(getRoot(), type.getStoragePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getPath();
    }

    private static String getRoot() {
        if (root == null) {
            root = new File(System.getProperty("java.io.tmpdir"), "nim").getPath();
        }
        return root;
    }
}
