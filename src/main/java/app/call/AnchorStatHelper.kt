/*
 * Decides whether an anchor's interaction with a target user should be reported, then sends it to
 * ContentApi in the background. Text and video chats are deduplicated per target and per day using
 * two lists that are loaded lazily from ChatListStore and saved back on each change, and a new
 * calendar day empties the list first. Replies are reported only when lastTime falls on the same
 * day as time. Non-anchors and unknown actions never report, and the reported duration is time
 * minus lastTime.
 */
@file:JvmName("AnchorStatHelper")

package app.call

import app.account.repository.AccountRepository
import app.json2.JsonUtils
import app.network.api.ContentApi
import app.prefs2.ChatListStore
import app.util.DateUtils
import app.log.Logger
import common.text.StringUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import service.locator.ServiceLocator

/**
 * Holds the lastTime of the most recent call; it is overwritten at the start of every call, before
 * the reply branch reads it.
 */
private var lastUploadTime = 0L

/**
 * Parsed once from the "t_chat_list" JSON in ChatListStore, or "[]" when absent, and then kept in
 * memory; later changes go to this same list.
 */
val tChatList: ArrayList<String> by lazy {
    JsonUtils.parseStringList(
        ChatListStore.getPrefs().getString("t_chat_list", "[]")
    ) as ArrayList<String>
}

val vChatList: ArrayList<String> by lazy {
    JsonUtils.parseStringList(
        ChatListStore.getPrefs().getString("v_chat_list", "[]")
    ) as ArrayList<String>
}

/**
 * 上报主播互动数据
 */
fun anchorStatUpload(
    targetUid: String,
    action: String,
    actionType: String,
    time: Long,
    lastTime: Long = 0
) {
    Logger.info(
        "anchor stat",
        "$targetUid    $action     $actionType     $time    $lastTime"
    )

    lastUploadTime = lastTime
    // 当前是否为主播
    val isAnchor = AccountRepository.getUserInfo2()?.isAnchor() ?: false

    var canStat: Boolean
    if (!isAnchor) {
        // 非主播不上报数据
        canStat = false
    } else {
        canStat = true
        // Dedup key for one action type and target; a second text or video chat with the same key
        // on the same day is not reported.
        val key = StringUtils.format(actionType, targetUid)
        when (action) {
            "t_chat" -> {
                val lastTimeStamp = ChatListStore.getPrefs().getLong("last_t_time", 0L)
                // 是否为同一天
                val isSameDay = DateUtils.isSameDay(lastTimeStamp, time)
                if (isSameDay) {
                    if (!tChatList.contains(key)) {
                        tChatList.add(key)
                        ChatListStore.saveTChatList(tChatList, time)
                    } else {
                        canStat = false
                    }
                } else {
                    // 跨天，清除数据
                    tChatList.clear()
                    tChatList.add(key)
                    ChatListStore.saveTChatList(tChatList, time)
                }
            }
            "v_chat" -> {
                val lastTimeStamp = ChatListStore.getPrefs().getLong("last_v_time", 0L)
                // 是否为同一天
                val isSameDay = DateUtils.isSameDay(lastTimeStamp, time)
                if (isSameDay) {
                    if (!vChatList.contains(key)) {
                        vChatList.add(key)
                        ChatListStore.saveVChatList(vChatList, time)
                    } else {
                        canStat = false
                    }
                } else {
                    // 跨天，清除数据
                    vChatList.clear()
                    vChatList.add(key)
                    ChatListStore.saveVChatList(vChatList, time)
                }
            }
            "reply" -> {
                // 是否为同一天
                canStat = DateUtils.isSameDay(lastUploadTime, time)
            }
            else -> canStat = false
        }
    }
    if (canStat) {
        // With the default lastTime of 0, duration equals time itself; for example, time 5000 and
        // lastTime 2000 report 3000.
        val duration = time - lastTime
        // Runs in GlobalScope, so the upload is not cancelled with any screen, and API failures
        // are only printed.
        GlobalScope.launch {
            try {
                val contentApi = ServiceLocator.getService(ContentApi::class.java, true)
                contentApi.analyseAction(
                    targetUid,
                    action,
                    actionType,
                    duration
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
