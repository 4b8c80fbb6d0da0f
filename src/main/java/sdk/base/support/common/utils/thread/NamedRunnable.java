package sdk.base.support.common.utils.thread;

import app.thread.ThreadUtils;

/**
 * Hands its task to the background executor, naming the worker thread after it while it runs (an
 * empty name keeps the thread's own), so a task posted on the main handler may block.
 */
public class NamedRunnable implements Runnable {
    public final String name;
    public final Runnable task;

    public NamedRunnable(String name, Runnable task) {
        this.name = name;
        this.task = task;
    }

    @Override
    public void run() {
        ThreadUtils.executor.execute(new Runnable() {
            @Override
            public void run() {
                Thread thread = Thread.currentThread();
                String oldName = thread.getName();
                if (name.length() > 0) {
                    thread.setName(name);
                }
                try {
                    task.run();
                } finally {
                    thread.setName(oldName);
                }
            }
        });
    }
}
