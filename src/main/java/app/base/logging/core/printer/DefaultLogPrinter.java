package app.base.logging.core.printer;

import android.util.Log;

/** Prints to logcat under the tag last set, formatting the message with its arguments. */
public class DefaultLogPrinter implements LogPrinter {

    private String tag = "";

    public void setTag(String tag) {
        this.tag = tag;
    }

    /** Prints at the given android.util.Log priority; a Throwable adds its stack trace. */
    public void print(int priority, Throwable t, String message, Object... args) {
        String text = args == null || args.length == 0 ? String.valueOf(message) : String.format(message, args);
        if (t != null) {
            text = text + '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, tag, text);
    }

    @Override
    public void print(String tag, String message) {
        setTag(tag);
        print(Log.INFO, null, message);
    }
}
