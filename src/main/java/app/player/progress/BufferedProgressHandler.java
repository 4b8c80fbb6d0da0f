/*
 * Reports buffering progress to a PlayerManager. It takes real values through updateProgress and,
 * between them, raises the figure by one each second so the bar keeps moving. For core types 1001
 * and 2001, it also polls the player position every 300 ms from construction on. progressRunnable
 * and tickRunnable share the Handler passed in, and reset stops only the rising progress.
 */
package app.player.progress;

import android.os.Handler;

import app.player.config.PlayerManager;
import player.logging.Logger;

public class BufferedProgressHandler {
    private static final String TAG = "QT_SDKBufferedProgressHandler";
    public Handler handler;
    public float lastProgress = 0f;
    public long lastTime = 0;
    /**
     * Cast to PlayerManager before every notification, so it must be one.
     */
    public ProgressCallback callback;
    public boolean progressEnabled = false;
    public long createdTime;
    public boolean finished = false;
    // Set once the moov box size is known; the first 80 % of progress covers it.
    public boolean moovReaded = false;
    public long moovSize = 0;
    public long transferredBytes = 0;

    public BufferedProgressHandler(Handler handler, ProgressCallback callback, int coreType) {
        Logger.i(TAG, "init coreType=" + coreType);
        this.handler = handler;
        this.callback = callback;
        // only core types 1001 and 2001 poll the player position
        if (coreType == 1001 || coreType == 2001) {
            this.handler.removeCallbacks(tickRunnable);
            this.handler.postDelayed(tickRunnable, 300);
        }
    }

    public Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            lastProgress += 1.0f;
            Logger.d(TAG, "progressRun mLastProgress=" + lastProgress);
            if (callback != null) {
                ((PlayerManager) callback).notifyBufferProgress((int) lastProgress);
            }
            scheduleNext();
        }
    };

    public final void updateProgress(float progress) {
        Logger.d(TAG, "update mLastProgress=" + lastProgress + "--progress=" + progress);
        // Lower values are dropped so the bar never moves back. 0 is accepted only while nothing
        // has been reported yet.
        if ((progress == 0f && lastProgress == 0f) || progress >= lastProgress) {
            lastProgress = progress;
            if (callback != null) {
                ((PlayerManager) callback).notifyBufferProgress((int) progress);
            }
            scheduleNext();
        }
    }

    public final void reset() {
        Logger.i(TAG, "end mLastProgress=" + lastProgress);
        lastProgress = 0f;
        handler.removeCallbacks(progressRunnable);
    }

    public final void scheduleNext() {
        handler.removeCallbacks(progressRunnable);
        // The rise stops once the value passes 98. After a last real value of 40, runs report 41,
        // 42 and so on up to 99, then stop. A real 100 schedules nothing.
        if (lastProgress <= 98) {
            handler.postDelayed(progressRunnable, 1000);
        }
    }

    public Runnable tickRunnable = new Runnable() {

        @Override
        public void run() {
            ((PlayerManager) callback).getCurrentPosition();
            // Removing before reposting keeps at most one pending tick.
            handler.removeCallbacks(tickRunnable);
            handler.postDelayed(tickRunnable, 300);
        }
    };
}
