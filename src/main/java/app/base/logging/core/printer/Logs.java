package app.base.logging.core.printer;

import android.util.Log;

/** Static entry to the shared {@link #printer}: errors, info lines and tag shortening. */
public final class Logs {

    public static final LogPrinter printer = new DefaultLogPrinter();

    private Logs() {
    }

    /** Cuts a tag to the 23 characters logcat keeps. */
    public static String formatTag(String tag) {
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    /** Prints an error, formatting content with args. */
    public static void logFormat(String tag, String content, Object... args) {
        print(Log.ERROR, formatTag(tag), content, args);
    }

    /** Prints an info line. */
    public static void log(String tag, String content) {
        print(Log.INFO, formatTag(tag), content);
    }

    /** Prints an error under a prepared tag. */
    public static void logTag(Object tag, String content) {
        print(Log.ERROR, String.valueOf(tag), content);
    }

    private static void print(int priority, String tag, String content, Object... args) {
        DefaultLogPrinter p = (DefaultLogPrinter) printer;
        synchronized (p) {
            p.setTag(tag);
            p.print(priority, null, content, args);
        }
    }
}
