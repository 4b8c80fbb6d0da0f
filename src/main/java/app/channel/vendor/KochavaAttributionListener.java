/*
 * Passes Kochava attribution updates on to KochavaSession.applyAttribution, scheduling the work
 * through ThreadUtils.execute with the argument 2.
 */
package app.channel.vendor;

import app.thread.ThreadUtils;

import com.kochava.base.AttributionUpdateListener;

public class KochavaAttributionListener implements AttributionUpdateListener {
    public final KochavaSession session;

    public KochavaAttributionListener(KochavaSession aImpl) {
        this.session = aImpl;
    }

    @Override
    public void onAttributionUpdated(String attribution) {
        ThreadUtils.execute(2, new Runnable() {
            @Override
            public void run() {
                KochavaSession.applyAttribution(session, attribution);
            }
        });
    }
}
