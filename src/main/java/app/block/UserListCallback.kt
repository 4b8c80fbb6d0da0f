package app.block

import com.galbeto.ralmenix.lib_commons.model.UserInfo

/**
 * Gets the whole list of newly followed users each time it changes (FollowInfoRepository.userList).
 */
interface UserListCallback {
    fun onUsersLoaded(users: List<UserInfo>)
}
