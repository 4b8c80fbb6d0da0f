/*
 * Keeps the signed-in account's session data in a preferences store, along with a following
 * counter that registered listeners observe. saveUserInfo writes the uid, token, completion flag
 * and first-pay flag, and the getters read these back with empty or zero defaults.
 * updateUserDetail fetches account details and pushes follow counts to listeners. It then fills in
 * a missing yxToken and persists VIP status and coins through saveVipAndCoins. logout notifies the
 * server and the NIM service, clears blocks and follows, then wipes the stored data.
 */
package app.account.repository

import app.block.FollowClearAllCoroutine
import app.block.clearAllBlocksAction
import app.log.Logger
import app.network.api.UserApi
import app.prefs2.UserInfoStore
import app.sms.RequestFlagCallback
import c.h.a.core.CacheMap
import com.galbeto.ralmenix.internal.repository.BlockRepository
import com.galbeto.ralmenix.lib_commons.model.UserInfo
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import login.account.api.LogoutRequest
import login.account.api.LogoutResult
import login.thirdparty.ThirdLoginManager
import sdk.base.framework.net.http.RequestCallback2
import service.locator.ServiceLocator
import service.locator.SharedStore

object AccountRepository {

    val preferences = UserInfoStore()

    /**
     * Replaced by the fetched value in updateUserDetail and moved by one per call to
     * changeFollowingCount; nothing stops it going below zero.
     */
    var followingCount = 0

    @JvmField
    val listeners = arrayListOf<FollowCountListener>()

    interface FollowCountListener {
        fun onFollowingChanged(following: Int)
        fun onFollowerChanged(follower: Int)
    }

    /**
     * Example: a count of 5 with isFollow false becomes 4, and every listener receives 4.
     */
    fun changeFollowingCount(isFollow: Boolean) {
        if (isFollow) {
            followingCount += 1
        } else {
            followingCount -= 1
        }
        listeners.forEach {
            it.onFollowingChanged(followingCount)
        }
    }

    fun saveUserInfo(userInfo: UserInfo) {
        preferences.getPrefs().putString("uid", userInfo.uid ?: "")
        preferences.getPrefs().putString("token", userInfo.token ?: "")
        // The result is stored as an Int, and isUserInfoComplete counts only the value 1 as
        // complete.
        preferences.getPrefs().putInt("user_is_complete_info", userInfo.isInfoComplete())
        preferences.saveUserInfo(userInfo)
        // Only a runOutOnce of exactly "0" stores true; any other value, including null, stores
        // false.
        preferences.getPrefs().putBoolean("key_has_first_pay", userInfo.runOutOnce == "0")
    }

    fun getToken(): String {
        return preferences.getPrefs().getString("token", "")
    }

    fun getUid(): String {
        return preferences.getPrefs().getString("uid", "")
    }

    fun clearUserData() {
        preferences.getPrefs().clear()
    }

    fun logout() {
        // The login server ends the token as well (sent while the token is still stored).
        val loginManager = ThirdLoginManager.InstanceHolder.INSTANCE
        loginManager.ensureService()
        @Suppress("UNCHECKED_CAST") // RequestFlagCallback is a raw ResponseCallback
        val callback = RequestFlagCallback(loginManager.service) as RequestCallback2.ResponseCallback<LogoutResult>
        LogoutRequest.create(CacheMap.isDebug, getToken(), callback).sendRequest()
        NIMClient.getService(AuthService::class.java).logout()
        // The next account starts without this one's blocks and follows.
        BlockRepository.blockList.clear()
        // This cleanup runs on another coroutine, so it can still be running after clearUserData
        // returns.
        GlobalScope.launch {
            clearAllBlocksAction()
            FollowClearAllCoroutine().run()
        }
        clearUserData()
    }

    fun getUserInfo2(): UserInfo? {
        return preferences.loadUserInfo()
    }

    fun isUserInfoComplete(): Boolean {
        return preferences.getPrefs().getInt("user_is_complete_info", 0) == 1
    }

    fun saveVipAndCoins(userInfo: UserInfo) {
        preferences.saveUserInfo(userInfo)
        preferences.getPrefs().putString("key_is_vip", userInfo.isVip() ?: "")
        // A missing key reads as 0, so a coins value of 0 leaves the key unwritten.
        if (preferences.getPrefs().getInt("user_coins", 0) != userInfo.coins) {
            preferences.getPrefs().putInt("user_coins", userInfo.coins)
        }
    }

    fun isVip(): Boolean {
        // Only the exact string "yes" counts as VIP; a null isVip was saved as an empty string and
        // reads as false.
        return preferences.getPrefs().getString("key_is_vip", "") == "yes"
    }

    // Returns the fetched user info even if a later step fails.
    suspend fun updateUserDetail(uid: String): UserInfo? {
        var userInfo: UserInfo? = null
        try {
            // An exception from either API call is logged below and not rethrown.
            val result = ServiceLocator.getService(UserApi::class.java, true).getAccountDetail(uid)
            if (result.isSuccess()) {
                userInfo = result.data.userInfo
                userInfo?.let { info ->
                    with(info) {
                        // Any changes made through changeFollowingCount before this point are
                        // overwritten here.
                        followingCount = following
                        // Each listener receives the following count first, then the follower
                        // count.
                        listeners.forEach { followCountListener ->
                            followCountListener.onFollowingChanged(followingCount)
                            followCountListener.onFollowerChanged(follower)
                        }
                        // The token is requested only when the fetched info lacks one; if that
                        // call fails, the info is saved without it.
                        if (yxToken.isNullOrEmpty()) {
                            val res = ServiceLocator.getService(UserApi::class.java, true).getYunXinAccessToken(SharedStore.getStore())
                            if (res.isSuccess()) {
                                yxToken = res.data.yxToken
                            }
                        }
                        saveVipAndCoins(info)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("AccountRepository", "updateUserDetail exception: $e")
        }
        return userInfo
    }
}
