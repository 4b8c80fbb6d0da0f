/*
 * Static logging helpers for the pay SDK, each writing one message to logcat under the tag held by
 * an AppLog.Logger.
 */
package pay.sdk.core.common;

import android.util.Log;

import app.ralmenix.BuildConfig;

/** The pay SDK's log: each class keeps a {@link Logger} with its tag and logs to logcat through it. */
public final class AppLog {

    /** The log tag of one class. */
    public static final class Logger {
        /**
         * Every write uses this tag; passing a null Logger makes a write method throw
         * NullPointerException.
         */
        public final String tag;

        public Logger(String tag) {
            this.tag = tag;
        }
    }

    private AppLog() {
    }

    /** True in debug builds, where extra request and analytics detail is logged. */
    public static boolean isDebug() {
        // BuildConfig.DEBUG is fixed at build time; isEnabled and isLoggable return the same flag,
        // and no write method checks it, so they log in release builds too.
        return BuildConfig.DEBUG;
    }

    public static boolean isEnabled() {
        return BuildConfig.DEBUG;
    }

    public static boolean isLoggable() {
        return BuildConfig.DEBUG;
    }

    public static void d(Logger logger, String msg) {
        // String.valueOf turns a null message into the text "null"; debug, logDebug and log below
        // write exactly the same way.
        Log.d(logger.tag, String.valueOf(msg));
    }

    public static void debug(Logger logger, String msg) {
        Log.d(logger.tag, String.valueOf(msg));
    }

    public static void logDebug(Logger logger, String msg) {
        Log.d(logger.tag, String.valueOf(msg));
    }

    public static void log(Logger logger, String msg) {
        Log.d(logger.tag, String.valueOf(msg));
    }

    public static void logResponse(Logger logger, String response) {
        // Concatenation also writes a null response as "null" after the prefix.
        Log.d(logger.tag, "response ->" + response);
    }

    public static void i(Logger logger, String msg) {
        // The other levels have equal aliases too: i and info, w and warning, and e, error and
        // logError.
        Log.i(logger.tag, String.valueOf(msg));
    }

    public static void info(Logger logger, String msg) {
        Log.i(logger.tag, String.valueOf(msg));
    }

    public static void w(Logger logger, String msg) {
        Log.w(logger.tag, String.valueOf(msg));
    }

    public static void warning(Logger logger, String msg) {
        Log.w(logger.tag, String.valueOf(msg));
    }

    public static void e(Logger logger, String msg) {
        Log.e(logger.tag, String.valueOf(msg));
    }

    public static void error(Logger logger, String msg) {
        Log.e(logger.tag, String.valueOf(msg));
    }

    public static void logError(Logger logger, String msg) {
        Log.e(logger.tag, String.valueOf(msg));
    }
}
