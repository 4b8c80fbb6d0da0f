package app.report;

/**
 * Settings of the statistics uploader: where reports go and how they are batched.
 */
public class ReportConfig {
    /** Base URL of the Statistics server; path is appended to it. */
    public String host;

    public String path;

    /** Logs every upload when true. */
    public boolean debug;

    /** Sends the body gzip-compressed when true. */
    public boolean compress;

    /** An upload starts as soon as this many events are queued, and takes at most this many. */
    public int batchSize;

    /** Queued events are also uploaded every intervalMillis. */
    public long intervalMillis;

    /** The app sets these to null; nothing reads them. */
    public Object paramProvider;

    public Object listener;
}
