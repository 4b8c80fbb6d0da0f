package app.config;

import android.os.Handler;
import android.os.Looper;

import app.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File and argument helpers of the remote config, and the handler its content observer runs on.
 */
public final class FileUtils {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Throws IllegalArgumentException with the message when the failed condition holds.
     */
    public static void check(Boolean failed, String message) {
        if (failed != null && failed) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * The whole file as UTF-8 text, or "" when it cannot be read.
     */
    public static String read(File file) {
        String content = readFile(file);
        return content != null ? content : "";
    }

    /**
     * The whole file as UTF-8 text, or null when it is missing or cannot be read.
     */
    public static String readFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.w("config", "read " + file + " error: " + e, new Object[0]);
            return null;
        }
    }

    /**
     * Replaces the file's content with the text. A null text writes nothing.
     */
    public static void write(String content, File file) {
        if (content == null || file == null) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.w("config", "write " + file + " error: " + e, new Object[0]);
        }
    }
}
