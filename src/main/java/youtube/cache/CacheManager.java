/*
 * Serves files from the app-private "ytb_cache" directory as WebView responses and queues
 * downloads for missing ones. The constructor keeps the application context and submits a
 * CacheValidityTask to TaskExecutor, which may clear the directory in the background.
 * startDownload registers at most one DownloadTask per url in the shared DownloadRegistry.
 * clearCache deletes the directory and resets the two stored values the validity task reads.
 */
package youtube.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import app.download.DownloadHolder;
import app.download.DownloadRegistry;
import app.download.DownloadTask;
import app.executor.TaskExecutor;
import app.log.Logger;
import app.base.logging.core.printer.LogPrinter;
import base.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;

/**
 * Keeps web content in the app's "ytb_cache" directory.
 */
public class CacheManager {
    public Context context;
    /**
     * Set false while CacheValidityTask runs and true when it finishes, so it shows whether a
     * clear may still be in progress.
     */
    public boolean cacheChecked = false;
    public boolean needsCheck = true;

    public String cachePath;

    public static CacheManager instance;

    public CacheManager(Context context) {
        this.context = context.getApplicationContext();

        // Field initializers run before the constructor body, so needsCheck is true here and every
        // construction submits a validity check.
        if (needsCheck) {
            TaskExecutor.execute(new CacheValidityTask(this));
        }
    }

    public final void startDownload(String url, String cachePath, String fileName) {
        try {
            DownloadRegistry registry = DownloadHolder.INSTANCE.store;
            // The url is the deduplication key: a url already in the registry's tasks map is not
            // queued again, and with no registry nothing is queued.
            if (!(registry != null && registry.tasks.containsKey(url))) {
                DownloadRegistry current = DownloadHolder.INSTANCE.store;
                // containsKey: contains(url) looked among the tasks, so a url was queued again.
                if (current != null && !current.tasks.containsKey(url)) {
                    DownloadTask task = new DownloadTask(current, url, cachePath, fileName);
                    // The task is put in the map before it is executed, so the duplicate check
                    // sees it from the moment it starts.
                    current.tasks.put(url, task);
                    TaskExecutor.execute(task);
                }
            }

            // Logged even when nothing was queued; the LogPrinter is used when Logger has one,
            // otherwise android Log at warning level.
            String message = "no cache, start download: " + url;
            LogPrinter printer = Logger.getPrinter();
            if (printer != null) {
                printer.print("c", message);
            } else {
                Log.w("c", String.valueOf(message));
            }
        } catch(Exception e) {
            // Any exception is logged and swallowed, so callers see no failure.
            Logger.error("c", "download error:" + e.toString());
        }
    }

    public final WebResourceResponse loadCachedResponse(String fileName, String type, boolean isText) {
        try {
            if (!TextUtils.isEmpty(fileName)) {
                // getDir creates the private ytb_cache directory if needed, and fileName is
                // resolved inside it.
                File webContentFile = new File(this.context.getDir("ytb_cache", Context.MODE_PRIVATE), fileName);

                if (webContentFile.exists() && webContentFile.isFile()) {
                    // Only text gets an explicit utf-8 encoding, and binary content passes null;
                    // e.g. ("a.css", "text/css", true) gives a text/css response in utf-8 that
                    // reads ytb_cache/a.css.
                    String encoding = isText ? "utf-8" : null;

                    // The open stream is handed to the response and not closed here.
                    WebResourceResponse response = new WebResourceResponse(type, encoding, new FileInputStream(webContentFile));

                    return response;

                }
            }
        } catch (Exception e) {

        }

        // Null for an empty name, a missing file, a directory, or any exception while opening, so
        // callers must handle null.
        return null;
    }

    /**
     * Requires a non-null manager but only uses cacheDir. The directory is deleted first, then the
     * key the validity task reads as a timestamp gets the current time, and the key it compares
     * against 5 gets 0.
     */
    public static void clearCache(CacheManager manager, File cacheDir) {
        if (manager == null) {
            throw null;
        }
        StorageUtils.delete(cacheDir);
        try {
            StorageUtils.put("3F03CE30A8A90D700D80647BDA075149", System.currentTimeMillis());
            StorageUtils.put("4CDA2777C3D8854A0C30B8B5FF70C373", 0);
        } catch(Exception e) {

        }

        Logger.debug("c", "clear Cache!!!!");
    }
}
