package app.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the app's background executor or on the main thread.
 */
public class ThreadUtils {
    public static final String TAG = "ThreadUtils";

    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final Handler uiHandler = mainHandler;

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    /** Type 0 runs on the main thread; any other type (callers pass 2) on the background executor. */
    public static void execute(int type, Runnable task) {
        if (type == 0) {
            mainHandler.post(task);
        } else {
            executor.execute(task);
        }
    }

    public static void post(Runnable task) {
        mainHandler.post(task);
    }

    public static void post(int type, Runnable task) {
        execute(type, task);
    }

    public static void runOnBackground(Runnable task) {
        executor.execute(task);
    }

    /** Runs at once when already on the main thread, otherwise posts to it. */
    public static void runOnMain(Runnable task) {
        if (isMainThread()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
