package app.executor;

import app.thread.ThreadUtils;

/**
 * Runs tasks on the app's background executor.
 */
public class TaskExecutor {
    public static void execute(Runnable task) {
        ThreadUtils.executor.execute(task);
    }
}
