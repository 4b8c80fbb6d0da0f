/*
 * Runnable that reads the tracker's current attribution and applies it to a Kochava session, the
 * same path the update listener takes.
 */
package app.channel.vendor;

import com.kochava.base.Tracker;

public class KochavaFetchTask implements Runnable {
    public final KochavaSession session;

    public KochavaFetchTask(KochavaSession aImpl) {
        this.session = aImpl;
    }

    @Override
    public void run() {
        String attributionString = Tracker.getAttribution();
        KochavaSession.applyAttribution(session, attributionString);
    }
}
