package app.recent.follow;

import app.block.FollowListCallback;

import com.galbeto.ralmenix.lib_commons.model.FollowInfo;
import com.galbeto.ralmenix.thirdlib.nimsdk.cache.RecentContactCache;

import java.util.List;

import l.a.f1;
import l.a.r0;

import t.q.f;
import t.u.c.h;

/**
 * One-shot bridge that resumes a waiting continuation after the first follow-list update.
 */
public final class FollowCallback implements FollowListCallback {

    public final t.r.d continuation;

    public FollowCallback(t.r.d continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onFollowsUpdated(List<? extends FollowInfo> data, boolean isBlock, boolean more) {
        h.c(data, "data");
        if (RecentContactCache.INSTANCE == null) {
            throw null;
        }
        // Unregister this observer on a background coroutine
        f.b(f1.a, r0.a(), null, new UnregisterObserverCoroutine(this, null), 2, null);
        // Any exception from resuming, such as from a continuation already resumed, is swallowed.
        try {
            continuation.resumeWith(null);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Load events only check data for null and are otherwise ignored.
     */
    @Override
    public void onFollowsLoaded(List<? extends FollowInfo> data) {
        h.c(data, "data");
    }

    @Override
    public void onFollowsRemoved(List<? extends FollowInfo> data) {
        h.c(data, "data");
    }
}
