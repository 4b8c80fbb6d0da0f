package app.datasource;

import com.google.android.exoplayer2.LoadControl;

/**
 * The engine's buffering policy: keep loading until maxBufferMs is buffered, start playing once
 * bufferForPlaybackMs is there (bufferForPlaybackAfterRebufferMs after a stall).
 */
public class ExoLoadControl implements LoadControl {
    public final int minBufferMs = 15000;
    public final int maxBufferMs = 50000;
    public final int bufferForPlaybackMs = 2500;
    public final int bufferForPlaybackAfterRebufferMs = 5000;
    public boolean isBuffering;

    public boolean shouldContinueLoading(long bufferedDurationUs) {
        long bufferedMs = bufferedDurationUs / 1000;
        if (bufferedMs < minBufferMs) {
            isBuffering = true;
        } else if (bufferedMs >= maxBufferMs) {
            isBuffering = false;
        }
        return isBuffering;
    }

    public boolean shouldStartPlayback(long bufferedDurationUs, boolean rebuffering) {
        long minMs = rebuffering ? bufferForPlaybackAfterRebufferMs : bufferForPlaybackMs;
        return bufferedDurationUs / 1000 >= minMs;
    }
}
