/*
 * Started once per source, the thread picks a parser from the path's extension, opens the source
 * as an http stream or a file, fills one MediaError with the outcome and elapsed time, and posts
 * it to the main looper unless interrupted.
 */
package player.subtitle;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import app.subtitle.Parser;
import app.subtitle.RenderOptions;
import app.subtitle.microdvd.MicroDvdParser;
import media.player.model.MediaError;
import media.player.subtitle.SubtitleListener;
import player.logging.Logger;

/**
 * Reads and parses one subtitle source (a local path or an http(s) url) off the main thread, then
 * hands the result to the listener on the main thread. An interrupted thread drops its result.
 */
public class SubtitleParseThread extends Thread {
    public static final String TAG = "QT_SubtitleParseThread";

    public final String sourcePath;
    public final SubtitleListener listener;

    public SubtitleParseThread(String sourcePath, SubtitleListener listener) {
        super("SubtitleParseThread");
        this.sourcePath = sourcePath;
        this.listener = listener;
    }

    @Override
    public void run() {
        // One result object carries status 0 with ok, or 1 with an error message, plus the mime
        // type, parsed options and time.
        final MediaError result = new MediaError(sourcePath);
        long start = SystemClock.elapsedRealtime();
        InputStream input = null;
        try {
            String lower = sourcePath.toLowerCase(Locale.US);
            int query = lower.indexOf('?');
            String suffix = query >= 0 ? lower.substring(0, query) : lower;
            Parser parser = null;
            if (suffix.endsWith(".sub")) {
                result.mimeType = "text/x-microdvd";
                parser = new MicroDvdParser();
            }
            // Any extension but .sub fails here without opening the source.
            if (parser == null) {
                result.status = 1;
                result.msg = "unsupported subtitle format";
            } else {
                if (lower.startsWith("http://") || lower.startsWith("https://")) {
                    // The scheme is tested on the lowercased copy, but the original string is
                    // opened.
                    HttpURLConnection connection = (HttpURLConnection) new URL(sourcePath).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    input = connection.getInputStream();
                } else {
                    input = new FileInputStream(sourcePath.startsWith("file://") ? sourcePath.substring(7) : sourcePath);
                }
                RenderOptions options = parser.parse(input, null, "default");
                result.renderOptions = options;
                result.status = 0;
                result.msg = "ok";
                // The string form of the trackCues key set, or empty when options or trackCues is
                // null.
                result.subtitle = options != null && options.trackCues != null ? String.valueOf(options.trackCues.keySet()) : "";
            }
        } catch (Exception e) {
            Logger.warn(TAG, "parse error=" + e);
            result.status = 1;
            // String.valueOf makes a null exception message the text null.
            result.msg = String.valueOf(e.getMessage());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignored) {
                }
            }
        }
        result.usedTime = SystemClock.elapsedRealtime() - start;
        // The flag is read before posting and again on the main thread, so an interrupt seen at
        // either point keeps the listener from being called.
        if (isInterrupted()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isInterrupted()) {
                    listener.onSubtitleParsed(result);
                }
            }
        });
    }
}
