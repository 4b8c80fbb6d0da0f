package app.thread;

import java.util.concurrent.Executor;

/**
 * Executors for startup work; background is the app's shared background pool.
 */
public class TaskExecutors {
    public static final Executor background = ThreadUtils.executor;
}
