/*
 * A log formatter shared through one instance. It appends the calling thread's id to the given
 * builder and returns that same builder.
 */
package app.util;

import app.log.LogConfig;

import common.text.StringUtils;

public final class ThreadIdFormatter implements LogConfig.Formatter {

    public static final ThreadIdFormatter instance = new ThreadIdFormatter();

    @Override
    public final CharSequence format(StringBuilder builder) {
        // Appends the id of the calling thread, e.g. "(tid:12)"
        StringBuilder prefix = StringUtils.newBuilder("(tid:");
        Thread thread = Thread.currentThread();
        // The prefix is built separately and then appended to the caller's builder as one string.
        builder.append(prefix.append(thread.getId()).append(')').toString());
        return builder;
    }
}
