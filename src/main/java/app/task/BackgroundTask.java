package app.task;

/**
 * Base of work run off the main thread, such as downloads; subclasses put their work in run().
 */
public abstract class BackgroundTask implements Runnable {
}
