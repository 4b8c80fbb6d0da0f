package app.config;

import android.os.Handler;
import android.os.Looper;

import app.log.Logger;

/**
 * Fetches the remote config again every interval; created by ConfigSync.start() in the process
 * that serves the config provider.
 */
public final class Updater implements Runnable {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long intervalMillis;

    /**
     * Starts (or restarts) the periodic fetch; the first one follows after one interval, since
     * the start fetch is made by ConfigStore.refresh().
     */
    public void schedule(long intervalSeconds) {
        intervalMillis = intervalSeconds * 1000L;
        handler.removeCallbacks(this);
        handler.postDelayed(this, intervalMillis);
        Logger.log("config", "config fetch every " + intervalSeconds + "s", new Object[0]);
    }

    @Override
    public void run() {
        ConfigStore.refresh();
        handler.postDelayed(this, intervalMillis);
    }
}
