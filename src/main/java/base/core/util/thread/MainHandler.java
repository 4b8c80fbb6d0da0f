package base.core.util.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the main looper, for posting work to the main thread.
 */
public class MainHandler {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
