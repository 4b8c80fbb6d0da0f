package com.galbeto.ralmenix.thirdlib.nimsdk.cache

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.block.RecentContactObserver
import app.recent.follow.FollowCallback
import app.recent.follow.RecentContactsCallback
import com.galbeto.ralmenix.internal.repository.FollowInfoRepository
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.RecentContact
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

/**
 * The account's recent contacts from NIM, with their unread counts: unreadCount over all of them,
 * followedUnreadCount over the users in the following list. It starts with its owner (the main
 * screen): once the following list has been loaded it queries the recent contacts, then follows
 * NIM's changes. contactsObservers get a copy of the list after every change.
 */
object RecentContactCache : LifecycleObserver {

    @JvmField
    val recentContacts = mutableListOf<RecentContact>()

    @JvmField
    val contactsObservers = mutableListOf<Observer<List<RecentContact>>>()

    @JvmField
    var unreadCount = 0

    @JvmField
    var followedUnreadCount = 0

    private var scope: CoroutineScope? = null

    /**
     * A changed contact replaces the cached one with the same id and session type.
     */
    private val changeObserver = Observer<List<RecentContact>> { changed ->
        for (contact in changed) {
            recentContacts.removeAll { it.contactId == contact.contactId && it.sessionType == contact.sessionType }
            recentContacts.add(contact)
        }
        notifyChanged(true)
    }

    private val deleteObserver = Observer<RecentContact> { deleted ->
        recentContacts.removeAll { it.contactId == deleted.contactId && it.sessionType == deleted.sessionType }
        notifyChanged(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        scope = CoroutineScope(Dispatchers.Main)
        val observe = NIMClient.getService(MsgServiceObserve::class.java)
        observe.observeRecentContact(changeObserver, true)
        observe.observeRecentContactDeleted(deleteObserver, true)
        scope?.launch {
            waitFollowingList()
            // Contacts whose user is not cached yet are fetched, so their rows get a name and avatar.
            @Suppress("UNCHECKED_CAST")
            (queryRecentContacts() as? List<RecentContact>)?.let { RecentContactObserver(it)(this) }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        val observe = NIMClient.getService(MsgServiceObserve::class.java)
        observe.observeRecentContact(changeObserver, false)
        observe.observeRecentContactDeleted(deleteObserver, false)
        scope?.cancel()
        scope = null
    }

    /**
     * Resumes on the first following-list update (FollowCallback), which then unregisters itself.
     */
    private suspend fun waitFollowingList() = suspendCoroutine<Any?> { continuation ->
        FollowInfoRepository.addObserver(FollowCallback(continuation))
    }

    /**
     * Replaces the cached list with NIM's (RecentContactsCallback) and resumes with it.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun queryRecentContacts() = suspendCoroutine<Any?> { continuation ->
        NIMClient.getService(MsgService::class.java).queryRecentContacts()
            .setCallback(RecentContactsCallback(continuation) as RequestCallback<List<RecentContact>>)
    }

    /**
     * Recounts the unread messages and hands the observers a copy of the list; with sort the
     * list is first put newest first.
     */
    fun notifyChanged(sort: Boolean) {
        if (sort) {
            recentContacts.sortByDescending { it.time }
        }
        unreadCount = recentContacts.sumOf { it.unreadCount }
        followedUnreadCount = recentContacts.filter { contact ->
            FollowInfoRepository.followingList.any { it.uid == contact.contactId }
        }.sumOf { it.unreadCount }
        val contacts = recentContacts.toList()
        for (observer in contactsObservers.toList()) {
            observer.onEvent(contacts)
        }
    }
}
