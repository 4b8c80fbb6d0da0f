/*
 * Sends info and error messages to Android's Log under the given tag. A null message is logged as
 * the text "null".
 */
package media.log;

import android.util.Log;

/**
 *  日志管理
 */
public final class LogUtil {

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
