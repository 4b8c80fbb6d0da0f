package app.block

import com.galbeto.ralmenix.thirdlib.nimsdk.cache.RecentContactCache
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.RecentContact

/**
 * While observing, copies RecentContactCache's unread counts into badge on every change of the
 * recent contacts and hands the badge (the same object each time) to observers.
 */
class UnreadBadgeTracker {
    @JvmField
    val observers = mutableListOf<Observer<MessageBadge>>()

    @JvmField
    val badge = MessageBadge()

    private val contactsObserver = Observer<List<RecentContact>> {
        badge.messages = RecentContactCache.unreadCount
        badge.following = RecentContactCache.followedUnreadCount
        for (observer in observers.toList()) {
            observer.onEvent(badge)
        }
    }

    fun setObserving(observing: Boolean) {
        if (observing) {
            if (!RecentContactCache.contactsObservers.contains(contactsObserver)) {
                RecentContactCache.contactsObservers.add(contactsObserver)
            }
        } else {
            RecentContactCache.contactsObservers.remove(contactsObserver)
        }
    }
}
