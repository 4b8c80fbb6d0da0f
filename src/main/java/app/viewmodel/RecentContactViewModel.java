/*
 * Publishes the message badge into liveData. init starts an UnreadBadgeTracker and registers
 * recentObserver on its observers, so each badge event reaches liveData. It then seeds the
 * tracker's badge with RecentContactCache's unread counts and publishes it at once. onCleared
 * undoes both registration steps.
 */
package app.viewmodel;

import app.base.BaseViewModel;
import app.block.MessageBadge;
import app.block.UnreadBadgeTracker;
import app.util2.AppUtilsKt;

import com.galbeto.ralmenix.thirdlib.nimsdk.cache.RecentContactCache;
import com.netease.nimlib.sdk.Observer;

import kotlin.Metadata;

@Metadata
public final class RecentContactViewModel extends BaseViewModel<MessageBadge> {
	public final Observer<MessageBadge> recentObserver = new Observer<MessageBadge>() {
		@Override
		public void onEvent(MessageBadge messageBadge) {
			// LiveData.setValue must run on the main thread, so badge events have to be delivered
			// there.
			RecentContactViewModel.this.liveData.setValue(messageBadge);
		}
	};
	public final UnreadBadgeTracker recentSource = new UnreadBadgeTracker();

	@Override
	public void init() {
		recentSource.setObserving(true);
		AppUtilsKt.registerObserver(recentSource.observers, this.recentObserver, true);
		MessageBadge badge = recentSource.badge;
		badge.messages = RecentContactCache.unreadCount;
		badge.following = RecentContactCache.followedUnreadCount;
		liveData.setValue(badge);
	}

	@Override
	public void onCleared() {
		recentSource.setObserving(false);
		AppUtilsKt.registerObserver(recentSource.observers, this.recentObserver, false);
	}
}
