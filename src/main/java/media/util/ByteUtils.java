package media.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import app.media.crypt.EncryptedSource;
import app.media.crypt.VideoInfo;
import app.media.crypt.source.BoxOpener;
import app.media.crypt.source.EncryptDetector;
import media.log.LogUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Byte helpers of the encrypted media files, and reading their {@link VideoInfo}. */
public final class ByteUtils {

    private ByteUtils() {
    }

    /** The length bytes of data from offset. */
    public static byte[] slice(byte[] data, int offset, int length) {
        return Arrays.copyOfRange(data, offset, offset + length);
    }

    public static byte[] subBytes(byte[] data, int offset, int length) {
        return slice(data, offset, length);
    }

    /** The first four bytes as a big-endian int. */
    public static int toInt(byte[] bytes) {
        return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
    }

    public static int bytesToInt(byte[] bytes) {
        return toInt(bytes);
    }

    public static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** The info of an encrypted file, or null when the file is not encrypted or cannot be read. */
    public static VideoInfo readFileInfo(RandomAccessFile file) {
        try {
            EncryptedSource source = new EncryptDetector(file).detect();
            return source instanceof BoxOpener ? ((BoxOpener) source).openFile(file) : null;
        } catch (IOException e) {
            LogUtil.error("ByteUtils", "readFileInfo " + e);
            return null;
        }
    }

    /** The info of an encrypted content URI, or null when it is not encrypted or cannot be read. */
    public static VideoInfo readUriInfo(String uriStr, Context context) {
        try (AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(Uri.parse(uriStr), "r")) {
            if (fd == null) {
                return null;
            }
            try (InputStream in = new FileInputStream(fd.getFileDescriptor())) {
                EncryptedSource source = new EncryptDetector(in).detect();
                return source instanceof BoxOpener ? ((BoxOpener) source).openStream(in) : null;
            }
        } catch (IOException e) {
            LogUtil.error("ByteUtils", "readUriInfo " + e);
            return null;
        }
    }
}
