package app.call.pay;

import android.os.Handler;
import android.os.Looper;

/**
 * A restartable delayed action (SequentialRunnable restarts it, TouchActionListener marks a
 * touch): start schedules the action after the delay; a touch since the last reset skips it.
 */
public class BaseDao {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable action;
    private final long delayMillis;
    private boolean touched;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!touched) {
                action.run();
            }
        }
    };

    public BaseDao(Runnable action, long delayMillis) {
        this.action = action;
        this.delayMillis = delayMillis;
    }

    public void start() {
        handler.postDelayed(tick, delayMillis);
    }

    public void reset() {
        handler.removeCallbacks(tick);
        touched = false;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }
}
