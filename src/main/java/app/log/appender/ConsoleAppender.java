/*
 * Prints each finished line to logcat with its own priority and tag, without buffering.
 */
package app.log.appender;

import android.util.Log;

import app.log.LogConfig;

/** Writes log lines to logcat. */
public class ConsoleAppender implements LogConfig.Appender {

    @Override
    public void append(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
