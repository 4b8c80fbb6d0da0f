package app.pay.sdk.core;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pay SDK's background executor and main-thread handler, and the cancelable tasks its
 * presenters run on them.
 */
public class ExecutorHolder {
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Runs on the main thread: at once when already there, otherwise posted to it. */
    public static void execute(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public static void post(Runnable task) {
        mainHandler.post(task);
    }

    /**
     * Runs the callback's work for what on the executor, then its finish step on the main thread
     * unless cancelled first.
     */
    public static class CancelableTask extends AsyncTask<Void, Void, Void> {
        /**
         * Each presenter overrides one work method and one finish method under its own names; the
         * task calls every name, and the rest do nothing.
         */
        public interface TaskCallback {
            default void startAsyncTask(int what) {
            }

            default void loadUpiApps(int what) {
            }

            default void runTask(int what) {
            }

            default void cacheConfig(int what) {
            }

            default void onAsyncTaskFinish(int what) {
            }

            default void showUpiApps(int what) {
            }

            default void onTaskFinish(int what) {
            }

            default void onTaskFinished(int what) {
            }
        }

        public final int what;
        /** Whether the owner may cancel this task when it is finishing. */
        public final boolean cancelable;
        public final boolean cancellable;
        public final TaskCallback callback;

        public CancelableTask(int what, boolean cancelable, TaskCallback callback) {
            this.what = what;
            this.cancelable = cancelable;
            this.cancellable = cancelable;
            this.callback = callback;
        }

        public void start() {
            executeOnExecutor(executor);
        }

        @Override
        protected Void doInBackground(Void... params) {
            callback.startAsyncTask(what);
            callback.loadUpiApps(what);
            callback.runTask(what);
            callback.cacheConfig(what);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            callback.onAsyncTaskFinish(what);
            callback.showUpiApps(what);
            callback.onTaskFinish(what);
            callback.onTaskFinished(what);
        }
    }
}
