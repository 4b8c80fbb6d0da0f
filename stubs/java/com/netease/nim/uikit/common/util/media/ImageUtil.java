// Stand-in for the NetEase NIM UIKit module, written from the app's calls.
package com.netease.nim.uikit.common.util.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.nim.base.common.storage.StorageType;
import com.netease.nim.base.common.storage.StorageUtil;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nim.uikit.common.util.string.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Image files for image messages: scaled copies to send and thumbnails to show. */
public final class ImageUtil {
    /** Longest edge, in pixels, of an image sent in a message. */
    private static final int MAX_SEND_EDGE = 1280;

    private ImageUtil() {
    }

    /** True for the "gif" extension, in any case. */
    public static boolean isGif(String extension) {
        return "gif".equalsIgnoreCase(extension);
    }

    /**
     * Writes a copy of the image scaled down to at most 1280 px on its longest edge, named by the
     * MD5 of the source file, in the image folder. PNG sources stay PNG; others become JPEG.
     *
     * @return the scaled file, or null when the image cannot be read or written
     */
    public static File getScaledImageFileWithMD5(File imageFile, String mimeType) {
        if (imageFile == null || !imageFile.isFile()) {
            return null;
        }
        boolean png = "image/png".equalsIgnoreCase(mimeType)
                || imageFile.getName().toLowerCase().endsWith(".png");
        String md5 = MD5.getStreamMD5(imageFile.getPath());
        if (md5 == null) {
            return null;
        }
        String path = StorageUtil.getWritePath(md5 + (png ? ".png" : ".jpg"), StorageType.TYPE_IMAGE);
        return writeScaled(imageFile, MAX_SEND_EDGE, new File(path), png);
    }

    /**
     * Writes a thumbnail of the image, at most {@link MsgViewHolderThumbBase#getImageMaxEdge()}
     * on its longest edge, under the same name in the thumbnail folder.
     *
     * @return the thumbnail file, or null when the image cannot be read or written
     */
    public static File makeThumbnail(File imageFile) {
        if (imageFile == null || !imageFile.isFile()) {
            return null;
        }
        String path = StorageUtil.getWritePath(imageFile.getName(), StorageType.TYPE_THUMB_IMAGE);
        boolean png = imageFile.getName().toLowerCase().endsWith(".png");
        return writeScaled(imageFile, MsgViewHolderThumbBase.getImageMaxEdge(), new File(path), png);
    }

    /** Decodes the image so that its longest edge is at most {@code maxEdge}; null if unreadable. */
    static Bitmap decodeScaled(File source, int maxEdge) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxEdge) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= maxEdge) {
            return bitmap;
        }
        float scale = (float) maxEdge / longest;
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static File writeScaled(File source, int maxEdge, File target, boolean png) {
        Bitmap bitmap = decodeScaled(source, maxEdge);
        if (bitmap == null) {
            return null;
        }
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            target.delete();
            return null;
        }
        return target;
    }
}
