/*
 * Asks MsgCountHelper to record a message to the target. When permitted, it stamps the time,
 * starts a countdown and flags a pending record.
 */
package app.chat

import com.galbeto.ralmenix.internal.helper.MsgCountHelper

/**
 * 更新当前主体的免费消息信息
 */
suspend fun ChatFragment.initFreeChatInfo(targetUid: String) {
    val msgCountResult = MsgCountHelper.recordMsg(targetUid)
    if (msgCountResult != null && msgCountResult.permit == true) {
        MsgCountHelper.lastRecordTimes[targetUid] = System.currentTimeMillis()
        // time is in seconds and defaults to 30, which gives 30000 ms.
        showCountdown((msgCountResult.time ?: 30) * 1000L)
        MsgCountHelper.recordPending = true
    }
}
