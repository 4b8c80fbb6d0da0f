package com.ixnobex.feature.network.publish.config;

/**
 * Where the network module reports the exceptions it catches.
 */
public interface CrashReporter {
    void report(Throwable throwable);
}
