/*
 * Formats a message, adds a trailing Throwable's stack trace, then prints it straight to logcat
 * while no config is installed. Once a config is installed, it drops lines below the config's
 * level, prefixes the thread-id formatter's output and hands the same line to every appender.
 * Every public level method ends in write, and getPrinter wraps write at warning level. setup
 * copies one file into a directory with a buffered read loop.
 */
package app.log;

import android.util.Log;

import app.base.logging.core.printer.LogPrinter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.IllegalFormatException;

/** The app's log: formatted, tagged lines to the appenders of {@link #config}, or to logcat before it is set. */
public final class Logger {

    /** Installed once at startup. */
    public static volatile LogConfig config;

    private Logger() {
    }

    public static void verbose(String tag, String msg, Object... args) {
        write(Log.VERBOSE, tag, msg, args);
    }

    public static void debug(String tag, String msg, Object... args) {
        write(Log.DEBUG, tag, msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        write(Log.DEBUG, tag, msg, args);
    }

    public static void info(String tag, String msg, Object... args) {
        write(Log.INFO, tag, msg, args);
    }

    public static void log(String tag, String msg, Object... args) {
        write(Log.INFO, tag, msg, args);
    }

    /** Logs a message under the tag "app". */
    public static void log(String msg, Object... args) {
        write(Log.INFO, "app", msg, args);
    }

    public static void warn(String tag, String msg, Object... args) {
        write(Log.WARN, tag, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        write(Log.WARN, tag, msg, args);
    }

    public static void error(String tag, String msg, Object... args) {
        write(Log.ERROR, tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        write(Log.ERROR, tag, msg, args);
    }

    /** Printer writing warnings through the config; null while no config is installed. */
    public static LogPrinter getPrinter() {
        // Null args skip formatting, so a % in the message reaches the appenders unchanged.
        return config == null ? null : (tag, message) -> write(Log.WARN, tag, message, null);
    }

    /** Copies the log file at srcPath (the IM SDK's zipped logs) into the directory dirPath. */
    public static void setup(String srcPath, String dirPath) {
        File src = new File(srcPath);
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(new File(dirPath, src.getName()))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // The IOException has no placeholder to fill; write appends its stack trace to the
            // text instead.
            error("log", "copy " + srcPath + " to " + dirPath + " failed", e);
        }
    }

    private static void write(int priority, String tag, String msg, Object[] args) {
        String text = String.valueOf(msg);
        if (args != null && args.length > 0) {
            try {
                // A mismatched or malformed format throws IllegalFormatException and the raw text
                // is kept; surplus arguments are ignored by String.format.
                text = String.format(text, args);
            } catch (IllegalFormatException ignored) {
            }
            // A Throwable as the last argument is appended as a stack trace whether or not the
            // format used it.
            Object last = args[args.length - 1];
            if (last instanceof Throwable) {
                text = text + '\n' + Log.getStackTraceString((Throwable) last);
            }
        }
        // Read once into a local so the null check, the level check and the appenders all see the
        // same config.
        LogConfig c = config;
        if (c == null) {
            Log.println(priority, tag, text);
            return;
        }
        // Priorities are android.util.Log's, VERBOSE 2 to ERROR 6; with level 5 (WARN) a debug
        // line (3) is dropped.
        if (priority < c.level) {
            return;
        }
        StringBuilder line = new StringBuilder();
        if (c.threadIdFormatter != null) {
            c.threadIdFormatter.format(line);
        }
        line.append(text);
        for (LogConfig.Appender appender : c.appenders) {
            appender.append(priority, tag, line.toString());
        }
    }
}
