/*
 * Keeps the user's follower and following lists in memory as one shared lifecycle observer. It
 * fills them from the local follow table or from paged user API calls, and it pushes changes to
 * registered callbacks. On ON_CREATE it builds a coroutine scope on Dispatchers.Default. Every
 * method that launches work goes through that scope with a null check, so calls made before
 * onCreate or after onDestroy do nothing. Network pages are handed to FollowInfoInsert. Unfollow
 * and follow update the in-memory list first and then the database row.
 */
package com.galbeto.ralmenix.internal.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.log.Logger
import app.block.FollowListCallback
import app.block.TextResultCallback
import app.block.UserListCallback
import app.account.repository.AccountRepository
import app.event.FollowUpdateEvent
import app.network.api.ContentApi
import app.network.api.UserApi
import app.prefs2.CommonPrefs
import eventbus.EventBusHelper
import service.locator.ServiceLocator
import com.galbeto.ralmenix.RalmenixApplication
import com.galbeto.ralmenix.internal.database.RalmenixDataBase
import com.galbeto.ralmenix.lib_commons.model.FollowInfo
import com.galbeto.ralmenix.lib_commons.model.UserInfo
import com.galbeto.ralmenix.lib_commons.model.FollowInfoKt
import app.block.FollowInfoInsert
import app.block.FollowUserCoroutine
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

object FollowInfoRepository : LifecycleObserver {
    private val TAG = "FollowInfoRepository"
    /**
     * Page size passed as num to both the follower and the following API call.
     */
    private const val LOAD_COUNT = 20

    /**
     * Only FOLLOW_TYPE_ED selects the follower list and its observers; any other value,
     * FOLLOW_TYPE_ING included, selects the following side.
     */
    private const val FOLLOW_TYPE_ING = 1
    private const val FOLLOW_TYPE_ED = 2

    // relationship markers: following, followed by, mutual
    private const val RELATION_ING = "->"
    /**
     * Values written into FollowInfo.relationship: updateUnFollowCache turns a mutual entry into
     * RELATION_ED, and updateFollowCache writes RELATION_ING or RELATION_EACH.
     */
    private const val RELATION_ED = "<-"
    private const val RELATION_EACH = "<>"

    // follower list
    val followedList = mutableListOf<FollowInfo>()

    // following list
    val followingList = mutableListOf<FollowInfo>()

    /**
     * Notified after the follower list is reloaded from the database; addObserver does not
     * register into this list.
     */
    @JvmField
    val followedObservers = mutableListOf<FollowListCallback>()

    val followingObservers = mutableListOf<FollowListCallback>()

    /**
     * Receives onResult(isRefresh, message) when a network page request fails or throws.
     */
    @JvmField
    val followEntityListeners = mutableListOf<TextResultCallback>()

    /**
     * Receives onWarning(message) when cancelFollow fails.
     */
    @JvmField
    val followErrorListeners = mutableListOf<TextResultCallback>()

    /**
     * cancelFollow drops the unfollowed uid from this list and hands the list to userListListener.
     */
    @JvmField
    val userList = mutableListOf<UserInfo>()

    @JvmField
    var userListListener: UserListCallback? = null

    /**
     * Set while a database load of the following list runs; the next line does the same for the
     * follower list, so each type has at most one load in flight.
     */
    private var isFetching = false

    private var isFetchingFollowers = false

    /**
     * Null until onCreate and again after onDestroy.
     */
    private var scope: CoroutineScope? = null

    fun addObserver(
        observer: FollowListCallback
    ) {
        // Duplicates are checked with contains, so registering the same callback twice leaves one
        // entry.
        if (followingObservers.contains(observer).not()) {
            followingObservers.add(observer)
        }
    }

    fun removeObserver(observer: FollowListCallback) {
        followingObservers.remove(observer)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        scope = CoroutineScope(Dispatchers.Default)
        scope?.launch {
            // The flag is written before the fetch starts, so a failed first fetch is not retried;
            // the next ON_CREATE reads the database instead.
            if (!CommonPrefs.getPrefs().getBoolean("first_request_follow", false)) {
                CommonPrefs.getPrefs().putBoolean("first_request_follow", true)
                fetchFollowEntitiesFromNet(FOLLOW_TYPE_ING, true)
            } else {
                fetchFollowInfoList(FOLLOW_TYPE_ING)
                fetchFollowInfoList(FOLLOW_TYPE_ED)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Cancelling the scope also cancels running fetches, and their invokeOnCompletion handlers
        // reset the fetching flags.
        scope?.coroutineContext?.cancel()
        scope = null
        followedObservers.clear()
        followingObservers.clear()
    }

    fun getListByType(type: Int): MutableList<FollowInfo> {
        // For example, getListByType(2) returns followedList, while getListByType(1) or any other
        // number returns followingList.
        return if (type == FOLLOW_TYPE_ED) followedList else followingList
    }

    /** Appends the follows whose uid the list does not hold yet: each user is listed once. */
    fun addAbsent(list: MutableList<FollowInfo>, follows: List<FollowInfo>) {
        list.addAll(follows.filter { f -> list.none { it.uid == f.uid } })
    }

    // One read: the list may be cleared by another fetch between a size check and first().
    private fun getFirstUid(list: MutableList<FollowInfo>) =
        list.firstOrNull()?.uid ?: ""

    /**
     * Observers get the live list, so later changes to it are visible to them.
     */
    fun notifyFollowInfoChanged(follows: MutableList<FollowInfo>, observers: MutableList<FollowListCallback>, loadMore: Boolean, isInit: Boolean) {
        for (observer: FollowListCallback in observers) {
            observer.onFollowsUpdated(follows, loadMore, isInit)
        }
    }

    private fun notifyFollowEntityError(
        listeners: MutableList<TextResultCallback>,
        refresh: Boolean,
        msg: String
    ) {
        for (listener in listeners) {
            listener.onResult(refresh, msg)
        }
    }

    fun getObserverListByType(type: Int) =
        if (type == FOLLOW_TYPE_ED) followedObservers else followingObservers

    fun fetchFollowInfoList(type: Int) {
        // Each list type has its own flag, cleared when the launched coroutine completes or is cancelled.
        if (if (type == FOLLOW_TYPE_ED) isFetchingFollowers else isFetching) return
        // Returning before the flag is set keeps the flag from staying true when there is no
        // scope.
        val fetchScope = scope ?: return
        if (type == FOLLOW_TYPE_ED) isFetchingFollowers = true else isFetching = true
        fetchScope.launch {
            // The DAO methods take a continuation as their last argument;
            // suspendCoroutineUninterceptedOrReturn passes the current one.
            val dao = RalmenixDataBase.getInstance(RalmenixApplication.getInstance()).followDao()
            if (type == FOLLOW_TYPE_ED) {
                // The list is cleared before the read, so if the read throws, observers are still
                // notified with an empty list and isInit true.
                followedList.clear()
                var insertList: List<FollowInfo>? = null
                try {
                    insertList = suspendCoroutineUninterceptedOrReturn<List<FollowInfo>> { dao.getFollowers(it) }
                } catch (e: Exception) {
                    Logger.error(TAG, "getFollowedUsers error: $e")
                }
                // Newest first: a higher rankTime sorts toward the head. A uid that a network page
                // added meanwhile is not added again.
                insertList?.sortedByDescending {
                    // Example: rankTime values 5, 9, 7 come out in the order 9, 7, 5.
                    it.rankTime
                }?.let {
                    addAbsent(followedList, it)
                }
                notifyFollowInfoChanged(followedList, followedObservers, false, true)
            } else {
                followingList.clear()
                var insertList: List<FollowInfo>? = null
                try {
                    insertList = suspendCoroutineUninterceptedOrReturn<List<FollowInfo>> { dao.getFollowing(it) }
                } catch (e: Exception) {
                    Logger.error(TAG, "getFollowingUsers error: $e")
                }
                insertList?.sortedByDescending {
                    it.rankTime
                }?.let {
                    addAbsent(followingList, it)
                }
                notifyFollowInfoChanged(followingList, followingObservers, false, true)
            }
        }.invokeOnCompletion {
            // Runs on normal completion, on an exception and on cancellation alike.
            if (type == FOLLOW_TYPE_ED) isFetchingFollowers = false else isFetching = false
        }
    }

    fun fetchFollowEntitiesFromNet(type: Int, isRefresh: Boolean) {
        scope?.launch {
            // The cursor is the uid at the head of the current list, or an empty string when the
            // list is empty.
            val followCursor =
                if (type == FOLLOW_TYPE_ED) getFirstUid(followedList) else getFirstUid(
                    followingList
                )
            val userApi = ServiceLocator.getService(UserApi::class.java, true)
            try {
                // A refresh always sends an empty start, so the cursor only affects load-more
                // calls.
                val entity = if (type == FOLLOW_TYPE_ED) userApi.getFollowerList(
                    num = LOAD_COUNT,
                    start = if (isRefresh) "" else followCursor
                )
                else
                    userApi.getFollowingList(
                        num = LOAD_COUNT,
                        start = if (isRefresh) "" else followCursor,
                    )
                if (entity.isSuccess) {
                    val tmpList = getListByType(type)
                    // A refresh empties the list before the new page is stored; a load-more
                    // instead strips from the page the items the list already holds, using equals.
                    if (isRefresh) {
                        tmpList.clear()
                    } else {
                        // Removing through this iterator changes entity.data itself, so the data
                        // read below is the filtered page.
                        val it = entity.data!!.iterator() as MutableIterator<FollowInfo>
                        while (it.hasNext()) {
                            val item = it.next()
                            if (tmpList.contains(item)) {
                                it.remove()
                            }
                        }
                    }

                    val data = entity.data!!
                    // Storing the page runs in its own coroutine; this one does not wait for it.
                    scope?.launch {
                        FollowInfoInsert(
                            type,
                            data
                        )()
                    }
                } else {
                    notifyFollowEntityError(
                        followEntityListeners,
                        isRefresh,
                        entity.msg ?: ""
                    )
                }
            } catch (e: Exception) {
                notifyFollowEntityError(
                    followEntityListeners,
                    isRefresh,
                    e.message ?: ""
                )
            }
        }
    }

    fun follow(target: String) {
        scope?.launch {
            // All follow handling is left to FollowUserCoroutine.
            FollowUserCoroutine(target).run()
        }
    }

    fun cancelFollow(target: String) {
        scope?.launch {
            try {
                val userApi = ServiceLocator.getService(UserApi::class.java, true)
                // Both unfollow calls are made, but only the user API result decides success; an
                // exception from either call goes to the catch block.
                val entity = userApi.unfollowUser(target)
                val contentApi = ServiceLocator.getService(ContentApi::class.java, true)
                contentApi.unfollowAuthor(target)
                if (entity.isSuccess) {
                    EventBusHelper.bus.post(FollowUpdateEvent(target, false))
                    userList.removeAll { user -> user.uid == target }
                    userListListener?.onUsersLoaded(
                        userList
                    )
                    // The following list is used because cancelFollow only ever changes the
                    // following side.
                    val tmpList = getListByType(FOLLOW_TYPE_ING)

                    // This removes the target from tmpList, so onFollowsRemoved below receives the
                    // list as it is after the removal.
                    updateUnFollowCache(target, tmpList)
                    AccountRepository.changeFollowingCount(false)
                    for (observer in getObserverListByType(FOLLOW_TYPE_ING)) {
                        observer.onFollowsRemoved(tmpList)
                    }
                    // Observers then get a normal update with isInit false.
                    notifyFollowInfoChanged(
                        followingList,
                        followingObservers,
                        false, false
                    )
                } else {
                    notifyCancelFollowError(followErrorListeners, entity.msg ?: "")
                }
            } catch (e: Exception) {
                notifyCancelFollowError(followErrorListeners, e.message ?: "")
            }
        }
    }

    private fun notifyCancelFollowError(listeners: MutableList<TextResultCallback>, msg: String) {
        for (listener in listeners) {
            listener.onWarning(msg)
        }
    }

    fun notifyFollowError(listeners: MutableList<TextResultCallback>, msg: String) {
        for (listener in listeners) {
            listener.onError(msg)
        }
    }

    suspend fun updateUnFollowCache(
        uid: String,
        list: MutableList<FollowInfo>
    ) {
        var existedInfo: FollowInfo? = null
        // The entry is removed from the in-memory list before the database work, whatever the
        // database result.
        val existedIndex = list.indexOfFirst { it.uid == uid }
        if (existedIndex >= 0) {
            existedInfo = list.removeAt(existedIndex)
        }
        val dao = RalmenixDataBase.getInstance(RalmenixApplication.getInstance()).followDao()
        // Example: for a mutual entry with relationship "<>", the row is kept and updated to "<-"
        // because that user still follows back; any other entry's row is deleted.
        if (existedInfo?.isFollowEachOther() == true) {
            existedInfo.relationship = RELATION_ED
            try {
                existedInfo.toDBInfo().let { db -> suspendCoroutineUninterceptedOrReturn<Unit> { dao.update(arrayOf(db), it) } }
            } catch (e: Exception) {
                Logger.error(TAG, "updateUnFollowCache update error: $e")
            }
        } else {
            // When the uid was not in the list, a blank FollowInfo carrying only the uid is built
            // so the delete can still target that row.
            existedInfo = existedInfo ?: FollowInfo()
            existedInfo.uid = uid
            try {
                existedInfo.toDBInfo().let { db -> suspendCoroutineUninterceptedOrReturn<Unit> { dao.delete(db, it) } }
            } catch (e: Exception) {
                Logger.error(TAG, "updateUnFollowCache delete error: $e")
            }
        }
    }

    /**
     * The parameter shadows the followingList property; followedList, however, is always the
     * object's own follower list.
     */
    suspend fun updateFollowCache(userInfo: UserInfo, followingList: MutableList<FollowInfo>) {
        var existedIndex = -1
        // Any existing entry for the uid is removed, so the user appears once, at the head.
        for ((index, it) in followingList.withIndex()) {
            if (it.uid == userInfo.uid) {
                existedIndex = index
                break
            }
        }
        if (existedIndex >= 0) {
            followingList.removeAt(existedIndex)
        }
        val existedInfo = FollowInfoKt.toFollowInfo(userInfo)
        // Whether the user follows back is judged only from the in-memory follower list, which may
        // not be loaded yet.
        val followedBy = followedList.any { it.uid == userInfo.uid }
        existedInfo.relationship = RELATION_ING
        // The entry goes to index 0 before the database write, and database failures are only
        // logged, so memory and the table can differ.
        followingList.add(0, existedInfo)
        val dao = RalmenixDataBase.getInstance(RalmenixApplication.getInstance()).followDao()
        // Example: if the uid is in followedList, the relationship becomes "<>" and the row is
        // updated; otherwise it stays "->" and a new row is inserted.
        if (followedBy) {
            existedInfo.relationship = RELATION_EACH
            try {
                suspendCoroutineUninterceptedOrReturn<Unit> { dao.update(arrayOf(existedInfo.toDBInfo()), it) }
            } catch (e: Exception) {
                Logger.error(TAG, "updateFollowCache update error: $e")
            }
        } else {
            existedInfo.relationship = RELATION_ING
            val dbInfo = existedInfo.toDBInfo()
            try {
                suspendCoroutineUninterceptedOrReturn<Unit> { dao.insert(arrayOf(dbInfo), it) }
            } catch (e: Exception) {
                Logger.error(TAG, "updateFollowCache insertOrReplace error: $e")
            }
        }
    }
}
