/*
 * Downloads one URL over HTTP GET into directory/fileName as a BackgroundTask, with 4000 ms
 * connect and read timeouts. Bytes go first to fileName plus ".temp" through
 * DownloadRegistry.saveStream and are renamed to the final name only after a full copy, so a
 * partial download is never renamed. However run ends, it removes the URL from the registry's task
 * map.
 */
package app.download;

import app.log.Logger;
import app.task.BackgroundTask;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends BackgroundTask {
    public final DownloadRegistry registry;
    public final String url;
    public final String directory;
    public final String fileName;

    public DownloadTask(DownloadRegistry registry, String url, String directory, String fileName) {
        this.registry = registry;
        this.url = url;
        this.directory = directory;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        try {
            final URL video = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) video.openConnection();
            connection.setConnectTimeout(4000);
            connection.setReadTimeout(4000);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setRequestMethod("GET");
            // Any status other than 200 writes nothing and creates no file.
            if (connection.getResponseCode() == 200) {
                InputStream input = connection.getInputStream();
                try {
                    final File temp = new File(directory, fileName + ".temp");
                    if (DownloadRegistry.saveStream(this.registry, temp, input)) {
                        temp.renameTo(new File(directory, fileName));
                    }
                } finally {
                    // Nested finally, so the connection is disconnected even when closing the
                    // stream throws.
                    try {
                        input.close();
                    } finally {
                        connection.disconnect();
                    }
                }
            }
        } catch (OutOfMemoryError error) {
            // ignore
        } catch (Exception e) {
            Logger.log("DownloadAdapter", e.toString());
        } finally {
            // Runs on success, on failure and on non-200 responses alike, so the URL entry never
            // outlives the task.
            this.registry.tasks.remove(url);
        }
    }
}
