// Stand-in for ExoPlayer's com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/** Decides how loading errors are handled: exclusion, retry count and retry delay. */
public interface LoadErrorHandlingPolicy {

    /** How long to exclude the failed resource, in ms, or C.TIME_UNSET not to. */
    long getBlacklistDurationMsFor(int dataType, long loadDurationMs, IOException exception,
            int errorCount);

    /** Delay before retrying, in ms, or C.TIME_UNSET to give up. */
    long getRetryDelayMsFor(int dataType, long loadDurationMs, IOException exception,
            int errorCount);

    /** Fewest retries before a failure may be reported. */
    int getMinimumLoadableRetryCount(int dataType);
}
