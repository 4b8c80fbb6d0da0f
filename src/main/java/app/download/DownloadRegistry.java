/*
 * Keeps the map of background download tasks and writes a download's input stream to a file.
 * DownloadTask copies its HTTP response through saveStream and removes its own URL entry from
 * tasks when its run ends.
 */
package app.download;

import app.task.BackgroundTask;
import support.io.CloseUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadRegistry {
    public ConcurrentHashMap<String, BackgroundTask> tasks = new ConcurrentHashMap<>();

    /**
     * Replaces any existing file and copies input in 2048-byte chunks until read returns -1, then
     * returns true. On IOException it deletes the partial file and returns false. The input stream
     * is left open for the caller to close.
     */
    public static boolean saveStream(DownloadRegistry registry, File file, InputStream input) {
        BufferedOutputStream output = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            output = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buffer = new byte[2048];
            int len1 = 0;
            while ((len1 = input.read(buffer)) != -1) {
                output.write(buffer, 0, len1);
            }
            output.flush();
            output.close();
            CloseUtils.closeQuietly(output);
            return true;
        } catch (IOException e) {
            CloseUtils.closeQuietly(output);
            if (file.exists()) {
                file.delete();
            }
            return false;
        }
    }

}
