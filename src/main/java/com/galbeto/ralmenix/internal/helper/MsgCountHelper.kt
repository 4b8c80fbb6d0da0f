/*
 * Fetches a session record for an account id from the content API and caches the interval the
 * server returns in intervalSeconds, which keeps its last value between calls. The ON_CREATE
 * lifecycle event resets recordPending.
 */
package com.galbeto.ralmenix.internal.helper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.galbeto.ralmenix.lib_commons.model.FreeMsgResult
import app.network.api.ContentApi
import service.locator.ServiceLocator
import app.log.Logger

object MsgCountHelper : LifecycleObserver {

    var intervalSeconds = 30
    val lastRecordTimes = HashMap<String, Long>()

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        recordPending = false
    }

    var recordPending = false

    /**
     * Returns the response data only when the response reports success; an unsuccessful response
     * or any thrown exception, including one from the service lookup, gives null and leaves
     * intervalSeconds unchanged.
     */
    suspend fun recordMsg(acId: String): FreeMsgResult? = try {
        val response =
            ServiceLocator.getService(ContentApi::class.java, true).getSessionRecord(acId)
        if (response.isSuccess) {
            // Falls back to 30 when the server sends no interval
            intervalSeconds = response.data.time ?: 30
            Logger.debug("MsgCountHelper", "$intervalSeconds     ${response.data.permit}")
            response.data
        } else null
    } catch (e: Exception) {
        null
    }
}
