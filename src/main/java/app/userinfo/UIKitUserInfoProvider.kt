/*
 * Supplies display info for accounts to the UIKit by reading from CachedUserInfoProvider.
 * Synchronous lookups read the cache only and may return null. Asynchronous lookups fetch on the
 * IO dispatcher, then deliver the result through the callback on the Main dispatcher. The callback
 * gets code 200 on success and -1 otherwise.
 */
package app.userinfo

import com.galbeto.ralmenix.internal.repository.UserRepository
import com.netease.nim.uikit.api.model.SimpleCallback
import com.netease.nim.uikit.api.model.user.IUserInfoProvider
import com.netease.nimlib.sdk.uinfo.model.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 用户信息(昵称、头像)提供者,UIKit通过此类获取用户信息
 */
class UIKitUserInfoProvider : IUserInfoProvider<UserInfo> {

    /**
     * The result comes only from CachedUserInfoProvider.findUserInfo; null means the account is
     * not found there.
     */
    override fun getUserInfo(account: String): UserInfo? {
        return CachedUserInfoProvider.findUserInfo(account)
    }

    override fun getUserInfoAsync(account: String, callback: SimpleCallback<UserInfo>?) {
        // The job is launched in GlobalScope, so it is tied to no lifecycle and runs until it
        // completes.
        GlobalScope.launch(Dispatchers.IO) {
            val userInfo = CachedUserInfoProvider.getUserInfoFromIO(account)
            withContext(Dispatchers.Main) {
                // A found user gives (true, info, 200) and a missing one gives (false, null, -1);
                // with a null callback the result is dropped.
                callback?.onResult(userInfo != null, userInfo,
                    if (userInfo != null) 200 else -1)
            }
        }
    }

    /**
     * 查询多个用户的昵称和头像
     */
    override fun getUserInfo(accounts: List<String>): List<UserInfo?> {
        // The list keeps the order and length of accounts, so each miss leaves a null at that
        // index.
        val result: MutableList<UserInfo?> = ArrayList(accounts.size)
        for (account in accounts) {
            result.add(getUserInfo(account))
        }
        return result
    }

    override fun getUserInfoAsync(accounts: List<String>, callback: SimpleCallback<List<UserInfo?>>?) {
        GlobalScope.launch(Dispatchers.IO) {
            val result: MutableList<UserInfo?> = ArrayList(accounts.size)
            // A single miss clears the flag: for three accounts with one missing, the callback
            // gets false and -1, yet the list still holds the two found entries.
            var allSuccess = true
            for (account in accounts) {
                val userInfo = CachedUserInfoProvider.getUserInfoFromIO(account)
                if (userInfo == null) {
                    allSuccess = false
                }
                result.add(userInfo)
            }
            val cacheUserList: MutableList<com.galbeto.ralmenix.lib_commons.model.UserInfo?> = ArrayList(accounts.size)
            for (account in accounts) {
                val cacheUser: com.galbeto.ralmenix.lib_commons.model.UserInfo? =
                    if (account != null) UserRepository.getCacheUser(account) else null
                cacheUserList.add(cacheUser)
            }

            withContext(Dispatchers.Main) {
                callback?.onResult(allSuccess, result,
                    if (allSuccess) 200 else -1)
            }
        }
    }
}
