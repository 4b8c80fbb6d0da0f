package app.block

import com.galbeto.ralmenix.lib_commons.model.UserInfo

/**
 * Told by UserRepository of each user it has loaded (from the database or the server).
 */
interface UserInfoCallback {
    fun onUserLoaded(userInfo: UserInfo)
}
