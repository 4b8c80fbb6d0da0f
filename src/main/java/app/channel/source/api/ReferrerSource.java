/*
 * Mutable channel source that tells registered callbacks when a referrer entity has loaded or when
 * loading failed.
 */
package app.channel.source.api;

import com.ixnobex.feature.channel.entity.GpReferrerEntity;

public interface ReferrerSource extends MutableChannelSource {
    void addCallback(ReferrerCallback callback);

    public interface ReferrerCallback {
        void onReferrerLoaded(GpReferrerEntity entity);
        void onReferrerFailed();
    }
}
