/*
 * Bridges a follow-list observer to a coroutine. On a follows-updated event it schedules its own
 * removal from the follow repository on the main dispatcher and then resumes the stored
 * continuation. Loaded and removed events are ignored apart from the null check.
 */
package app.recent.follow;

import app.block.FollowListCallback;

import com.galbeto.ralmenix.lib_commons.model.FollowInfo;
import com.galbeto.ralmenix.thirdlib.nimsdk.cache.RecentContactCache;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class FollowCallback implements FollowListCallback {

    public final Continuation continuation;

    public FollowCallback(Continuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onFollowsUpdated(List<? extends FollowInfo> data, boolean isBlock, boolean more) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Throws a NullPointerException when the recent-contact cache singleton is null, before
        // anything is launched or resumed.
        if (RecentContactCache.INSTANCE == null) {
            throw null;
        }
        // Unregister this observer on a separate coroutine on the main dispatcher
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new UnregisterObserverCoroutine(this, null));
        try {
            // Resumes with null as the result; any exception thrown while resuming is swallowed.
            continuation.resumeWith(null);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onFollowsLoaded(List<? extends FollowInfo> data) {
        Intrinsics.checkNotNullParameter(data, "data");
    }

    @Override
    public void onFollowsRemoved(List<? extends FollowInfo> data) {
        Intrinsics.checkNotNullParameter(data, "data");
    }
}
