/*
 * One clock shared by the whole process and read by every danmaku engine; every method is
 * synchronized, so the base time, real-time base and flag change together.
 */
package com.media.library.core.danmaku.cache;

import android.os.SystemClock;

/**
 * The danmaku clock: the play position last set, advanced by real time while running.
 */
public final class DanmakuCache {
    private static final DanmakuCache INSTANCE = new DanmakuCache();

    private long baseTime;
    private long baseRealtime = SystemClock.elapsedRealtime();
    private boolean running = true;

    public static DanmakuCache getInstance() {
        return INSTANCE;
    }

    public synchronized void setCurrentTime(long positionMs) {
        baseTime = positionMs;
        baseRealtime = SystemClock.elapsedRealtime();
    }

    public synchronized long getCurrentTime() {
        // While running, the real time elapsed since the base was set is added; e.g. base 10000 ms
        // set 3000 ms ago reads 13000.
        return running ? baseTime + SystemClock.elapsedRealtime() - baseRealtime : baseTime;
    }

    public synchronized void pause() {
        baseTime = getCurrentTime();
        running = false;
    }

    public synchronized void resume() {
        // Restarting the real-time base keeps the paused span out of later readings.
        baseRealtime = SystemClock.elapsedRealtime();
        running = true;
    }
}
