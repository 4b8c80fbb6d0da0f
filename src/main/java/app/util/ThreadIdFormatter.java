package app.util;

import app.logconfig.LogConfig;

import app.support.LogFormatter;

public final class ThreadIdFormatter implements LogConfig.Formatter {

    public static final ThreadIdFormatter instance = new ThreadIdFormatter();

    @Override
    public final CharSequence format(StringBuilder builder) {
        // Appends the id of the calling thread, e.g. "(tid:12)"
        StringBuilder prefix = LogFormatter.newBuilder("(tid:");
        Thread thread = Thread.currentThread();
        // Appends to the caller's builder and returns that same builder, so its earlier contents
        // are kept.
        builder.append(prefix.append(thread.getId()).append(')').toString());
        return builder;
    }
}
