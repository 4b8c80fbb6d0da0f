/*
 * Produces buffering percentages for a MediaPlayer2 listener on one Handler. updateProgress
 * accepts only values that do not move backward, reports them, and starts a one-second tick that
 * adds 1 to the stored progress, so the reported value keeps creeping upward while buffering
 * lasts. For decoder types 1001 and 2001, setting a listener also starts a 300 ms poll that
 * reposts itself until stop or release. A seek zeroes the progress and reports zero, while
 * buffering end, stop and release cancel the tick and zero the progress.
 */
package app.player.progress2;

import android.os.Handler;

import app.player.MediaPlayer2;
import player.logging.Logger;

public class BufferedProgressHandler {

    public MediaPlayer2 player;
    public Handler handler;

    public MediaPlayer2.OnBufferingUpdateListener listener;
    public float lastProgress = 0;

    public BufferedProgressHandler(MediaPlayer2 player, Handler handler) {
        this.player = player;
        this.handler = handler;
    }

    public void setListener(MediaPlayer2.OnBufferingUpdateListener listener) {
        this.listener = listener;
        // 播放器类型为 1001 或 2001 时每 300ms 轮询一次
        if (player != null && (player.getDecoderType() == 1001
                || player.getDecoderType() == 2001)) {
            // Removing before posting keeps at most one poll pending when setListener is called
            // repeatedly.
            handler.removeCallbacks(pollRunnable);
            handler.postDelayed(pollRunnable, 300);
        }
    }

    /**
     * 开始载入
     */
    public void bufferingStart() {
        Logger.debug("QT_KernelBufferedProgressHandler","bufferingStart mLastProgress="+lastProgress);
        Logger.debug("QT_KernelBufferedProgressHandler","start mLastProgress=" + lastProgress + "--progress=" + 0.0F);
        // This has effect only when the stored progress is already zero or below, because
        // updateProgress drops values smaller than it.
        updateProgress(0);
    }

    public long startTime = 0;
    public long bufferStartTime;
    public boolean bufferingFinished = false;
    public boolean paused = false;
    // Set by the engine once the moov box size is known; the first 80 % of progress covers it.
    public boolean moovReaded = false;
    public long moovSize = 0;
    public long transferredBytes = 0;

    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // With the stored value at 98, one tick makes it 99 and reports 99, after which
            // scheduleProgress posts nothing more, so ticking alone never goes past 99.
            lastProgress += 1;
            Logger.debug("QT_KernelBufferedProgressHandler","progressRun mLastProgress="+lastProgress);
            if (listener != null)
                listener.onBufferingUpdate(player, (int) lastProgress);

            scheduleProgress();
        }
    };

    /**
     * 每秒推进一次进度，直到超过 98
     */
    public final void scheduleProgress() {
        // Clearing the pending tick first means repeated updates restart the one-second wait
        // instead of stacking extra ticks.
        handler.removeCallbacks(progressRunnable);
        if (lastProgress <= 98)
            handler.postDelayed(progressRunnable, 1000);
    }

    public final void resetProgress() {
        lastProgress = 0;
        handler.removeCallbacks(progressRunnable);
    }

    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onPoll();
            }
            handler.removeCallbacks(pollRunnable);
            handler.postDelayed(pollRunnable, 300);
        }
    };

    public int getProgress() {
        Logger.debug("QT_KernelBufferedProgressHandler","getProgress mLastProgress="+lastProgress);
        return (int) lastProgress;
    }

    public void stop() {
        resetProgress();
        handler.removeCallbacks(pollRunnable);
    }

    public void release() {
        resetProgress();
        handler.removeCallbacks(pollRunnable);
    }

    public void onSeek() {
        Logger.debug("QT_KernelBufferedProgressHandler","seek mLastProgress="+lastProgress);
        // Progress is reset first so that the zero passes the no-backward check in updateProgress.
        resetProgress();
        updateProgress(0);
    }

    public void onBufferingEnd() {
        Logger.debug("QT_KernelBufferedProgressHandler","bufferingEnd mLastProgress="+lastProgress);
        bufferingFinished = true;
        bufferStartTime = 0;
        resetProgress();
    }

    public final void updateProgress(float progress) {
        Logger.debug("QT_KernelBufferedProgressHandler","update mLastProgress="+lastProgress+"--progress="+progress);
        // && binds tighter than ||. With lastProgress 40, a progress of 30 is ignored and 55 is
        // accepted; a zero is accepted only when the stored value is zero or below.
        if (progress == 0 && this.lastProgress == 0 || progress >= this.lastProgress) {
            this.lastProgress = progress;
            if (listener != null) {
                listener.onBufferingUpdate(player, (int) progress);
            }
            scheduleProgress();
        }
    }
}
