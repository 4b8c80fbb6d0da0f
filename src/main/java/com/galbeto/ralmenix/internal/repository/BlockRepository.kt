/*
 * Keeps an in-memory cache of blocked users, filled from the database DAO, and pushes copies of it
 * to registered list observers and action callbacks. A Main-dispatcher scope is created on
 * ON_CREATE to load the cache and notify observers, and it is cancelled on ON_DESTROY. Reads go
 * through the cache, and the database is queried only when the cache is empty.
 */
package com.galbeto.ralmenix.internal.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.galbeto.ralmenix.RalmenixApplication
import com.galbeto.ralmenix.internal.database.RalmenixDataBase
import com.galbeto.ralmenix.lib_commons.model.BlockInfo
import app.block.BlockActionCallback
import app.block.BlockListCallback
import app.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object BlockRepository: LifecycleObserver {

    @JvmField
    var scope: CoroutineScope? = null;

    val blockList = mutableListOf<BlockInfo>()

    val listObservers = mutableListOf<BlockListCallback>()
    val callbacks = mutableListOf<BlockActionCallback>()

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Work launched here runs on the main thread, and onDestroy cancels it through this scope.
        scope = CoroutineScope(Dispatchers.Main)
        scope?.launch {
            loadBlocksFromDb()
            // Observers are notified only after the load finishes, because the launch runs the two
            // steps in order.
            notifyListeners(false, true, false, true, "");
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        scope?.coroutineContext?.cancel()
        scope = null
    }

    suspend fun loadBlocksFromDb(): List<BlockInfo> {
        val dao = RalmenixDataBase.getInstance(RalmenixApplication.getInstance()).blockDao()
        val data = try {
            // The DAO receives the raw continuation, and the lambda's return value is either the
            // list itself or the suspension marker.
            suspendCoroutineUninterceptedOrReturn<List<BlockInfo>> { dao.getBlockList(it) }
        } catch (e: Exception) {
            Logger.error("BlockRepository", "getBlockUsers error: $e")
            null
        }
        // If the query fails, the previous cache is kept rather than cleared.
        if (data != null) {
            blockList.clear()
            blockList.addAll(data)
        }
        // This returns the live cache list, not a copy.
        return blockList
    }

    suspend fun isBlocked(uid: String): Boolean {
        // An empty cache cannot be told apart from an unloaded one, so every empty-cache check
        // asks the database directly.
        if (blockList.isEmpty()) {
            val dao = RalmenixDataBase.getInstance(RalmenixApplication.getInstance()).blockDao()
            return try {
                suspendCoroutineUninterceptedOrReturn<Boolean> { dao.isBlocked(uid, it) }
            } catch (e: Exception) {
                Logger.error("BlockRepository", "isUserExist error: $e")
                false
            }
        }
        return blockList.any { it.uid == uid }
    }

    suspend fun getBlockInfo(uid: String): BlockInfo? {
        // This loads the cache if it is empty and notifies list observers before the lookup.
        getCacheList()
        return blockList.firstOrNull{ it.uid == uid }
    }

    fun copyBlockList(): List<BlockInfo> {
        // Handing out a copy lets listeners hold the list without seeing later changes to the
        // cache.
        return ArrayList(blockList)
    }

    suspend fun getCacheList() {
        val currentBlockList = copyBlockList()
        if (currentBlockList.isNotEmpty()) {
            // Both branches send the same flags, and the reload runs only when the cache is empty.
            notifyListeners(false, true, true, true, "");
        } else {
            loadBlocksFromDb()
            notifyListeners(false, true, true, true, "");
        }
    }

    fun notifyListeners(
        needStore: Boolean, cacheOnly: Boolean,
        isSuccess: Boolean, resync: Boolean, msg: String
    ) {
        listObservers.forEach { listener ->
            listener.onBlocksUpdated(copyBlockList(), needStore, cacheOnly, isSuccess, resync, msg)
        }
    }

    fun notifyCallbacks(error: Boolean, msg: String) {
        // Each callback receives its own snapshot through onBlockAdded, while notifyCallbackUpdate
        // sends snapshots through onBlockRemoved.
        callbacks.forEach { callback ->
            callback.onBlockAdded(copyBlockList(), error, msg)
        }
    }

    fun notifyCallbackUpdate(error: Boolean, msg: String) {
        callbacks.forEach { callback ->
            callback.onBlockRemoved(copyBlockList(), error, msg)
        }
    }
}
