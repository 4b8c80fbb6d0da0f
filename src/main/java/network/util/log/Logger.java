package network.util.log;

import android.util.Log;

/**
 * The log of the login requests (RequestParams.logger), written through android.util.Log.
 */
public class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
