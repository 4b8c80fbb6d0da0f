/*
 * Follows a user on the server, then updates local and messaging state. On success it loads the
 * user from UserRepository, appends it to the follow user list and opens a P2P recent contact with
 * a follow notice. It then posts a FollowUpdateEvent, updates the following cache and count, and
 * notifies both sets of observers. A failed result, a missing user and any thrown exception are
 * all reported to followErrorListeners.
 */
package app.block

import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.internal.repository.FollowInfoRepository
import com.galbeto.ralmenix.internal.repository.UserRepository
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import app.account.repository.AccountRepository
import app.event.FollowUpdateEvent
import app.network.api.ContentApi
import app.network.api.UserApi
import app.util2.getString2
import eventbus.EventBusHelper
import service.locator.ServiceLocator

class FollowUserCoroutine(private val targetUid: String) {
    suspend fun run() {
        try {
            val userApi = ServiceLocator.getService(UserApi::class.java, true)
            val result = userApi.followUser(targetUid, "0")
            val contentApi = ServiceLocator.getService(ContentApi::class.java, true)
            // followAuthor is called before followUser's result is checked, so it runs even when
            // the follow failed. If it throws, the catch reports an error even after a successful
            // follow.
            contentApi.followAuthor(targetUid)

            if (!result.isSuccess) {
                FollowInfoRepository.notifyFollowError(FollowInfoRepository.followErrorListeners, result.msg ?: "")
                return
            }

            val user = UserRepository.getUser(targetUid)
            // By this point the server follow has already succeeded, yet no local state is
            // updated.
            if (user == null) {
                FollowInfoRepository.notifyFollowError(FollowInfoRepository.followErrorListeners, "user info invalid")
                return
            }

            FollowInfoRepository.userList.add(user)
            FollowInfoRepository.userListListener?.onUsersLoaded(FollowInfoRepository.userList)

            // open a recent contact for the followed user with a follow notice
            val platformUid = user.uid ?: ""
            val msgService = NIMClient.getService(MsgService::class.java)
            msgService.createEmptyRecentContact(platformUid, SessionTypeEnum.P2P, 0, System.currentTimeMillis(), false)
            msgService.updateRecentByMessage(
                MessageBuilder.createTextMessage(platformUid, SessionTypeEnum.P2P, getString2(R.string.new_follow_notice)),
                true
            )

            EventBusHelper.bus.post(FollowUpdateEvent(targetUid, true))

            // The same type value goes to getListByType and getObserverListByType, so the
            // observers get the list that matches them.
            val type = 1
            val followingList = FollowInfoRepository.getListByType(type)
            FollowInfoRepository.updateFollowCache(user, followingList)
            AccountRepository.changeFollowingCount(true)
            val observers = FollowInfoRepository.getObserverListByType(type)
            for (observer in observers) {
                observer.onFollowsLoaded(followingList)
            }

            // This second notification runs after the per-type observers have been called, with
            // loadMore and isInit both false.
            FollowInfoRepository.notifyFollowInfoChanged(
                FollowInfoRepository.followingList,
                FollowInfoRepository.followingObservers,
                loadMore = false,
                isInit = false
            )
        } catch (e: Exception) {
            // Covers the service lookups, the network calls, the messaging SDK calls and the
            // repository updates. A null message becomes an empty string.
            FollowInfoRepository.notifyFollowError(FollowInfoRepository.followErrorListeners, e.message ?: "")
        }
    }
}
