/*
 * Re-encodes a local image as JPEG when it is larger than about 500 KB and returns whichever path
 * is smaller. Every failure path returns the original path.
 */
package p.a.a.h.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import pay.sdk.core.common.AppLog;
import paylib.sdk.core.common.Crypto;

public class ImageCompressor {
    public static final AppLog.Logger logger = new AppLog.Logger("CompressLocalImg");

    public static String compressImage(String localImagePath, Activity activity) {
        // Size is in KB. For example, 600,000 bytes gives about 585.9.
        float size = Crypto.fileSize(localImagePath) / 1024.0f;
        AppLog.debug(logger, "compress pre size:" + size);
        // Images of about 500 KB or less are used as they are
        if ((size - 500.0d <= 0.005d) || activity == null) {
            return localImagePath;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel, halving decode memory compared with ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(localImagePath, options);
        if (bitmap == null) {
            return localImagePath;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90 drops any alpha channel and keeps the full pixel size.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The cache file is deleted and recreated first, so each call overwrites the previous
        // output.
        File file = Crypto.cacheFile(activity);
        try {
            if (file.exists()) {
                file.delete();
            }
            if (file.createNewFile()) {
                FileOutputStream outputStream = new FileOutputStream(file);
                try {
                    out.writeTo(outputStream);
                } finally {
                    outputStream.close();
                }
                out.close();
                String compressedPath = file.getAbsolutePath();
                float rawSize = Crypto.fileSize(compressedPath);
                float afterSize = rawSize / 1024.0f;
                // For example, 585.9 KB compressed to 300 KB gives a ratio of about 0.51, so the
                // compressed path is returned.
                float ratio = afterSize / size;
                AppLog.debug(logger, "compress after size:" + afterSize + ", radio:" + ratio);
                // The compressed copy is only used when it is smaller than the original
                return ratio >= 1.0f ? localImagePath : compressedPath;
            }
            // If createNewFile returns false, the original path is used.
            return localImagePath;
        } catch (Exception e) {
            e.printStackTrace();
            return localImagePath;
        }
    }
}
