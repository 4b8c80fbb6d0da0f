/*
 * Completes a coroutine with the recent-contact query result, first replacing the shared cache's
 * contact list with it and notifying cache observers.
 */
package app.recent.follow;

import com.galbeto.ralmenix.thirdlib.nimsdk.cache.RecentContactCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class RecentContactsCallback extends RequestCallbackWrapper {
    public final Continuation continuation;

    public RecentContactsCallback(Continuation continuation) {
        super();
        this.continuation = continuation;
    }

    @Override
    public void onResult(int code, Object result, Throwable exception) {
        List recents = (List) result;

        // A null result leaves the cache untouched but still resumes with null; code and exception
        // are never inspected.
        if (recents != null) {
            RecentContactCache cache = RecentContactCache.INSTANCE;
            if (cache == null) {
                throw null;
            }
            // Clear then addAll replaces the shared list in place rather than merging into it.
            RecentContactCache.recentContacts.clear();
            RecentContactCache.recentContacts.addAll(recents);
            cache.notifyChanged(false);
        }

        continuation.resumeWith(recents);
    }
}
