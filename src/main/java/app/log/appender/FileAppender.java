/*
 * Formats each line with a timestamp, a one-letter priority and the tag, then appends it to one
 * file. The timestamp is taken on the caller's thread, while the formatting and the disk write run
 * on a single-thread executor. Lines therefore keep call order, and the SimpleDateFormat is only
 * used from that one thread.
 */
package app.log.appender;

import android.util.Log;

import app.log.LogConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Appends log lines, with time, priority and tag, to one file on a background thread. */
public class FileAppender implements LogConfig.Appender {

    private static final String PRIORITIES = "??VDIWEA";

    private final File file;
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final SimpleDateFormat time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    public FileAppender(File file) {
        this.file = file;
    }

    @Override
    public void append(int priority, String tag, String message) {
        final long now = System.currentTimeMillis();
        writer.execute(() -> {
            // priority & 7 indexes the letters; e.g. Log.WARN (5) gives 'W' and Log.ERROR (6)
            // gives 'E'.
            String line = time.format(new Date(now)) + ' ' + PRIORITIES.charAt(priority & 7) + '/' + tag + ": " + message + '\n';
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (Writer out = new FileWriter(file, true)) {
                out.write(line);
            } catch (IOException e) {
                Log.w("FileAppender", "write " + file + " failed", e);
            }
        });
    }
}
