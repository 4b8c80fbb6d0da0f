package app.datasource;

import android.os.Handler;

import app.player.MediaPlayer2;

/**
 * Counts the bytes an engine loads over the network and, once a second while polling, works out
 * the transfer rate of the last second.
 */
public class TransferStatsTracker {
    public final Handler handler;
    public MediaPlayer2.OnProgressListener listener;
    public boolean polling;
    public boolean transferring;
    public long startTime;
    public long transferredBytes;
    public long lastTransferredBytes;
    // Bytes per second over the last poll interval.
    public long bytesPerSecond;

    public final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            bytesPerSecond = transferredBytes - lastTransferredBytes;
            lastTransferredBytes = transferredBytes;
            if (polling) {
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public TransferStatsTracker(Handler handler) {
        this.handler = handler;
    }
}
