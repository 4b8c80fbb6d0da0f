/*
 * Reports chat-start analytics for the conversation with targetAccount, choosing events by who is
 * an anchor. Each event carries the sender's uid and utype plus the target's uid and utype, the
 * target's looked up through UserRepository. The two checks are independent, so an anchor chatting
 * with another anchor reports both events.
 */
package app.chat

import app.account.repository.AccountRepository
import analytics.EventTracker
import com.galbeto.ralmenix.internal.repository.UserRepository

/**
 * 主播互聊、用户与主播聊天统计
 */
suspend fun ChatFragment.anchorSendMsgStatistic() {
    // The anchor event depends only on the signed-in user's isAnchor flag, and a null user info
    // skips it. The utype field re-reads getUserInfo2 instead of using this value.
    var userProperties = AccountRepository.getUserInfo2()
    if (userProperties?.isAnchor == true) {// 主播打电话统计
        val params =
            hashMapOf<String, String?>(
                "fromuid" to AccountRepository.getUid(),
                "touid" to targetAccount,
                "utype" to AccountRepository.getUserInfo2()?.utype,
            )
        // With no targetAccount, tousertype is never added and touid stays null.
        targetAccount?.let {
            params["tousertype"] =
                UserRepository.getUser(
                    it,
                )?.utype
        }
        EventTracker("anchor_dial_textchat").apply {
            addParams(params)
            report()
        }
    }
    // Runs whether or not the first event fired; it depends only on the target being an anchor.
    targetAccount?.let {
        val userInfo = UserRepository.getUser(it)
        if (userInfo?.isAnchor == true) {
            EventTracker("user_dial_textchat").apply {
                addParams(
                    hashMapOf<String, String?>(
                        "fromuid" to AccountRepository.getUid(),
                        "touid" to targetAccount,
                        "utype" to AccountRepository.getUserInfo2()?.utype,
                        "tousertype" to UserRepository.getUser(it)?.utype,
                    ),
                )
                report()
            }
        }
    }
}
