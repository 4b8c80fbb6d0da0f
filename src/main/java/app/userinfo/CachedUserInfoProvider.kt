/*
 * Supplies the NIM SDK with display names and avatars for accounts, backed by an in-memory map
 * keyed by account ID. findUserInfo checks that map, then one hard-coded account, then
 * UserRepository.getUser, then the signed-in user's own record, and caches whatever it builds.
 * getUserInfo adds UserRepository.getCacheUser and, if that also misses, starts getUserInfoFromIO
 * in the background so a later call can hit the map. The two notifier callbacks build on
 * getUserInfo, fall back to fields of the session's last message, and end with a default drawable.
 */
package app.userinfo

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import app.account.repository.AccountRepository
import app.network2.ServerSetting
import com.galbeto.ralmenix.RalmenixApplication
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.internal.repository.UserRepository
import com.galbeto.ralmenix.lib_commons.model.UserPropertiesKt
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.uinfo.UserInfoProvider
import com.netease.nimlib.sdk.uinfo.model.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object CachedUserInfoProvider : UserInfoProvider {
    /**
     * Shared by every lookup below; within this object, entries leave only through evictUserInfo,
     * so a changed name or avatar appears only after eviction.
     */
    @JvmField
    val cache = mutableMapOf<String, UserInfo>()

    /**
     * Returns null for a null account or when every source misses; misses are not stored, so the
     * next call tries all sources again.
     */
    fun findUserInfo(account: String?): UserInfo? {
        if (account == null) return null
        var infoImpl = cache[account]
        if (infoImpl == null) {
            // This account is built from constants, not from a repository, and is cached like any
            // other entry.
            if (account == "99999999") {
                infoImpl = UserInfoImpl(
                    account,
                    UserPropertiesKt.getOFFICIAL_NICK_NAME(),
                    ServerSetting.rebase("http://res.app.example/user/avatar/99/99/99999999.jpg?x-oss-process=style/h")
                )
                cache[account] = infoImpl
            }
            if (infoImpl == null) {
                var user = UserRepository.getUser(account)
                if (user != null) {
                    // A stored user without an avatar URL gets an empty avatar, here and below.
                    infoImpl = UserInfoImpl(account, user.displayName, user.avatarUrl.orEmpty())
                    cache[account] = infoImpl
                } else {
                    // Used only when the account is the signed-in user's own ID and UserRepository
                    // has no record of it.
                    if (account == AccountRepository.getUid()) {
                        AccountRepository.getUserInfo2()?.let {
                            infoImpl = UserInfoImpl(account, it.displayName, it.avatarUrl.orEmpty())
                            cache[account] = infoImpl!!
                        }
                    }
                }
            }

        }
        return infoImpl
    }

    fun evictUserInfo(account: String) {
        cache.remove(account)
    }


    /**
     * findUserInfo runs first; runBlocking then holds the calling thread until getCacheUser
     * returns.
     */
    override fun getUserInfo(account: String?): UserInfo? {
        if (account == null) return null
        var userInfo = findUserInfo(account)
        if (userInfo == null) {
            // When nothing is cached locally, the network fetch runs in the background and fills
            // the memory cache, and this call returns null.
            runBlocking {
                var cacheUser = UserRepository.getCacheUser(account)
                if (cacheUser == null) {
                    GlobalScope.launch(Dispatchers.IO) {
                        getUserInfoFromIO(account)
                    }
                    // Leaves only the runBlocking lambda, so userInfo is still null when it is
                    // returned.
                    return@runBlocking
                }
                 userInfo = UserInfoImpl(account, cacheUser.displayName, cacheUser.avatarUrl.orEmpty())
                cache[account] = userInfo!!
            }
        }
        return userInfo
    }


    /**
     * Tries the local cache first and then the network, returning null if both miss; the map is
     * written on the Main dispatcher, and the result is also returned to direct callers.
     */
    suspend fun getUserInfoFromIO(account: String?): UserInfo? {
        if (account == null) return null
        var cacheUser = UserRepository.getCacheUser(account)
        if (cacheUser == null) {
            cacheUser = UserRepository.getNetWorkUser(account)
            if (cacheUser == null)return null
        }
        val info = UserInfoImpl(account, cacheUser.displayName, cacheUser.avatarUrl.orEmpty())
        withContext(Dispatchers.Main){
            cache[account] = info
        }
        return info
    }



    /**
     * Uses the user's name if it is non-empty, else the account ID, so a cached name of "" yields
     * the account string; without user info it reads "pushTitle" from the last message's push
     * payload, and returns null if that is missing too.
     */
    override fun getDisplayNameForMessageNotifier(
        account: String?,
        sessionId: String?,
        sessionType: SessionTypeEnum?
    ): String? {
        var nick: String? = null
        val info = getUserInfo(account)
        if (info != null) {
            if (!info.name.isNullOrEmpty()) {
                nick = info.name
            } else {
                nick = info.account
            }
        } else {
            val msg =
                NIMClient.getService(MsgService::class.java).queryLastMessage(account, sessionType)
            if (msg != null && msg.pushPayload != null) {
                nick = msg.pushPayload["pushTitle"] as? String
            }
        }
        return nick
    }


    //默认是userinfo的头像
    override fun getAvatarForMessageNotifier(
        sessionType: SessionTypeEnum?,
        account: String?
    ): Bitmap? {
        var avatar: Bitmap? = null
        // Only P2P sessions look up a per-user avatar; other session types go straight to the
        // default.
        if (SessionTypeEnum.P2P == sessionType) {
            var avatarUrl: String? = null

            val userInfo = getUserInfo(account)
            if (userInfo != null) {
                avatarUrl = userInfo.avatar
            }

            // An empty string from orEmpty is not null, so the message extension is read only when
            // getUserInfo found nothing.
            if (avatarUrl == null) {
                val msg =
                    NIMClient.getService(MsgService::class.java).queryLastMessage(account, sessionType)
                if (msg != null && msg.remoteExtension != null) {
                    avatarUrl = msg.remoteExtension["avatar_url"] as? String
                }
            }

            if (avatarUrl != null) {
                // 显示自定义头像
                avatar = NimUIKit.getImageLoaderKit().getNotificationBitmapFromCache(avatarUrl)
            }
        }
        // The cast yields null if the drawable is not a BitmapDrawable, so the result can still be
        // null.
        if (avatar == null) {
            avatar = (RalmenixApplication.getInstance().resources.getDrawable(
                R.drawable.avatar_default,
                null
            ) as? BitmapDrawable)?.bitmap
        }
        return avatar
    }


}
