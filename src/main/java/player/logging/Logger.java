package player.logging;

import android.util.Log;

import java.lang.ref.WeakReference;

import player.output.LogOutput;

/** The player's log: lines go to the host's {@link LogOutput} in {@link #outputRef}, else to logcat. */
public final class Logger {

    /** The host's output; the player manager sets and clears it. */
    public static WeakReference<LogOutput> outputRef;

    private Logger() {
    }

    private static LogOutput output() {
        WeakReference<LogOutput> ref = outputRef;
        return ref == null ? null : ref.get();
    }

    public static void verbose(String tag, String msg) {
        LogOutput out = output();
        if (out != null) {
            out.verbose(tag, msg);
        } else {
            Log.v(tag, String.valueOf(msg));
        }
    }

    /** Traces a call, at verbose level. */
    public static void log(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogOutput out = output();
        if (out != null) {
            out.debug(tag, msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        LogOutput out = output();
        if (out != null) {
            out.info(tag, msg);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    /** A warning; the output has no warn level, so it gets it as info. */
    public static void warn(String tag, String msg) {
        LogOutput out = output();
        if (out != null) {
            out.info(tag, msg);
        } else {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogOutput out = output();
        if (out != null) {
            out.error(tag, msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public static String describe(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
