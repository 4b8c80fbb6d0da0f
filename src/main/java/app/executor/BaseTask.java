package app.executor;

/**
 * Base of the tasks handed to TaskExecutor; subclasses put their work in run().
 */
public abstract class BaseTask implements Runnable {
}
