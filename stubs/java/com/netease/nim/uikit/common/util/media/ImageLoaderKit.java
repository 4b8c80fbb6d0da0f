// Stand-in for the NetEase NIM UIKit module, written from the app's calls.
package com.netease.nim.uikit.common.util.media;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * Bitmaps for notifications. Nothing is downloaded: an image is available when its URL is a local
 * file (a path or a file:// URL), which is decoded once and then kept in a small memory cache.
 */
public final class ImageLoaderKit {
    /** Longest edge of a notification avatar, in pixels. */
    private static final int NOTIFICATION_EDGE = 256;

    private final LruCache<String, Bitmap> cache = new LruCache<>(32);

    /** The bitmap of the URL if it is cached or is a readable local file; otherwise null. */
    public Bitmap getNotificationBitmapFromCache(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
        File file = new File(path);
        if (!path.startsWith("/") || !file.isFile()) {
            return null;
        }
        bitmap = ImageUtil.decodeScaled(file, NOTIFICATION_EDGE);
        if (bitmap != null) {
            cache.put(url, bitmap);
        }
        return bitmap;
    }
}
