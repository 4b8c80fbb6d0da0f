/*
 * Keeps an in-memory map of UserInfo by uid, backed by the UserDao database and the UserApi
 * network service, and tells every registered UserInfoCallback when users are loaded. On ON_CREATE
 * it opens a main-thread scope, subscribes to recent-contact changes and preloads stored users
 * into the map. On ON_DESTROY it undoes that in reverse. Lookups go from the map to the database
 * (getCacheUser) or to the network (getNetWorkUser, which persists through saveUserInfo). Writes
 * update both the database and the map, then evict the uid from CachedUserInfoProvider. DAO
 * suspend functions are called by handing them the current continuation.
 */
package com.galbeto.ralmenix.internal.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.block.UserInfoCallback
import app.data.dao.UserDao
import app.network.api.UserApi
import app.userinfo.CachedUserInfoProvider
import app.util2.registerObserver
import app.log.Logger
import service.locator.ServiceLocator
import com.galbeto.ralmenix.RalmenixApplication
import com.galbeto.ralmenix.internal.database.RalmenixDataBase
import com.galbeto.ralmenix.lib_commons.model.FollowInfo
import com.galbeto.ralmenix.lib_commons.model.UserInfo
import com.galbeto.ralmenix.thirdlib.nimsdk.cache.RecentContactCache
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.RecentContact
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object UserRepository : LifecycleObserver {

    private val userCache = mutableMapOf<String, UserInfo>()

    val userListeners: MutableList<UserInfoCallback> = mutableListOf()

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // The scope exists only between ON_CREATE and ON_DESTROY. While it is null,
        // recentContactObserver launches nothing.
        scope = CoroutineScope(Dispatchers.Main)
        // Passing true subscribes the observer; the same call with false in onDestroy unsubscribes
        // it.
        registerObserver(
            RecentContactCache.contactsObservers,
            recentContactObserver,
            true
        )
        scope?.launch {
            var dataList: List<UserInfo>? = null
            try {
                // If loading fails, dataList stays null. Nothing is cached or announced, but
                // fixOfficialCache still runs.
                dataList = suspendCoroutineUninterceptedOrReturn<List<UserInfo>> { getUserDao().getUsers(10, it) }
            } catch (e: Exception) {
                Logger.e(TAG, "getUserList error: $e")
            }

            dataList?.let { list ->
                userCache.putAll(list.map { Pair(it.uid!!, it) })
            }

            // This runs after putAll, so a preloaded row for the fixed uid is reused. The
            // placeholder is created only when neither the map nor the database has it.
            fixOfficialCache()

            // Listeners are called only after the whole list is in the map, so a callback that
            // calls getUser finds its entry.
            dataList?.forEach {
                userListeners.forEach { listener ->
                    listener.onUserLoaded(it)
                }
            }
        }
    }

    /**
     * Returns the map entry, else the stored row, else a new UserInfo with only uid set. The
     * result is always put in the map, so later calls never reach the database, and the result is
     * never null.
     */
    suspend fun fixOfficialCache(): UserInfo {
        // 官方UID 99999999
        val officialUid = "99999999"
        val cache = userCache[officialUid]
        if (cache != null) {
            return cache
        }
        var cacheUser: UserInfo? = null
        try {
            cacheUser = suspendCoroutineUninterceptedOrReturn<UserInfo?> { getUserDao().getUserByUid(officialUid, it) }
        } catch (e: Exception) {
            Logger.e(TAG, "fixOfficialCache getUser error: $e")
        }

        if (cacheUser == null) {
            val userInfo = UserInfo()
            userInfo.uid = officialUid
            cacheUser = userInfo
        }

        userCache[officialUid] = cacheUser
        return cacheUser
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        registerObserver(
            RecentContactCache.contactsObservers,
            recentContactObserver,
            false
        )
        userListeners.clear()
        // Cancelling the context stops any preload or contact lookup still running. Clearing scope
        // then makes the observer skip further work.
        scope?.coroutineContext?.cancel()
        scope = null
    }

    /**
     * Reads only the map, with no database fallback. It returns null for every uid until preload
     * or another lookup has stored it.
     */
    fun getUser(uid: String): UserInfo? {
        return userCache[uid]
    }

    private var scope: CoroutineScope? = null

    /**
     * Warms the cache for each contact id in the changed list. The returned users are discarded.
     */
    private val recentContactObserver: Observer<List<RecentContact>> =
        Observer { recentContacts ->
            scope?.launch {
                recentContacts?.forEach { contact ->
                    contact.contactId?.let { getCacheUser(it) }
                }
            }
        }

    /**
     * Checks the map, then the fixed uid, then the database. Listeners fire only on a database
     * hit. A miss is not cached, so the next call queries the database again.
     */
    suspend fun getCacheUser(uid: String): UserInfo? {
        var cacheUser: UserInfo? = userCache[uid]
        if (cacheUser != null) {
            return cacheUser
        }
        if (uid == "99999999") {
            return fixOfficialCache()
        }

        try {
            cacheUser = suspendCoroutineUninterceptedOrReturn<UserInfo?> { getUserDao().getUserByUid(uid, it) }
        } catch (e: Exception) {
            Logger.e(TAG, "getCacheUser error: $e")
        }
        if (cacheUser != null) {
            // The row is keyed by its own uid.
            userCache[cacheUser.uid!!] = cacheUser
            userListeners.forEach { it.onUserLoaded(cacheUser) }
        }
        return cacheUser
    }

    /**
     * A failed response returns null. If an exception is thrown after data was assigned, for
     * example inside saveUserInfo, that data is still returned without the listeners being
     * notified.
     */
    suspend fun getNetWorkUser(uid: String): UserInfo? {
        var cacheUser: UserInfo? = null
        try {
            val entity =
                ServiceLocator.getService(UserApi::class.java, true).getUserHome(uid)
            if (entity.isSuccess) {
                cacheUser = entity.data
                val userInfo = cacheUser
                saveUserInfo(userInfo!!)
                userListeners.forEach { it.onUserLoaded(cacheUser!!) }
            } else {
                return null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return cacheUser
    }

    /**
     * Full info replaces the stored row. Partial info is merged into the stored row, and that
     * merged row is written back. With no stored row, the partial info is inserted as it is.
     */
    suspend fun saveUserInfo(userInfo: UserInfo) {
        var savedUser: UserInfo = userInfo
        if (userInfo.isFullInfo) {
            try {
                suspendCoroutineUninterceptedOrReturn<Unit> { getUserDao().insert(arrayOf(userInfo), it) }
            } catch (e: Exception) {
                Logger.e(TAG, "saveUserInfo insert full info error: $e")
            }
        } else {
            var cacheUser: UserInfo? = null
            try {
                cacheUser = suspendCoroutineUninterceptedOrReturn<UserInfo?> { getUserDao().getUserByUid(userInfo.uid!!, it) }
            } catch (e: Exception) {
                Logger.e(TAG, "saveUserInfo getUser error: $e")
            }

            if (cacheUser != null) {
                cacheUser.mergeUserInfo(userInfo)
                savedUser = cacheUser
                try {
                    suspendCoroutineUninterceptedOrReturn<Unit> { getUserDao().insert(arrayOf(cacheUser), it) }
                } catch (e: Exception) {
                    Logger.e(TAG, "saveUserInfo update user info error: $e")
                }
            } else {
                try {
                    suspendCoroutineUninterceptedOrReturn<Unit> { getUserDao().insert(arrayOf(userInfo), it) }
                } catch (e: Exception) {
                    Logger.e(TAG, "saveUserInfo insert new user error: $e")
                }
            }
        }

        // The memory cache holds the same object that was written to the database.
        userCache[userInfo.uid!!] = savedUser
        CachedUserInfoProvider.evictUserInfo(userInfo.uid!!)
    }

    /**
     * Update user information from FollowInfo
     *
     * @param followInfo Follow information containing user data
     */
    suspend fun updateFromFollowInfo(followInfo: FollowInfo) {
        val uid = followInfo.uid!!
        // getCacheUser may load from the database and notify listeners before the merge. An
        // unknown uid starts from an empty UserInfo.
        var userInfo = getCacheUser(uid) ?: UserInfo()

        // A user already in the map is the same object, so the merge changes the cached entry in
        // place.
        userInfo.apply {
            mergeUserInfo(followInfo)
        }

        // This is needed for the new UserInfo case, which getCacheUser never stored.
        userCache[uid] = userInfo
        CachedUserInfoProvider.evictUserInfo(uid)
        try {
            // Saved with REPLACE: a plain UPDATE writes nothing for a followed user not yet stored,
            // and the follow lists join follow_user with user_info.
            suspendCoroutineUninterceptedOrReturn<Unit> { getUserDao().insert(arrayOf(userInfo), it) }
        } catch (e: Exception) {
            Logger.e(TAG, "updateFromFollowInfo error: $e")
        }
    }

    /**
     * Defers opening the database until the first DAO call. The default lazy initialiser is
     * synchronized, so only one instance is created.
     */
    private val userDaoLazy = lazy {
        RalmenixDataBase.getInstance(RalmenixApplication.getInstance()).userDao()
    }

    fun getUserDao(): UserDao = userDaoLazy.value

    private const val TAG = "UserRepository"
}
