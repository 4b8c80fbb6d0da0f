package app.block

import com.galbeto.ralmenix.lib_commons.model.FollowInfo

/**
 * Observer of a follow list (following or followers) held by FollowInfoRepository.
 */
interface FollowListCallback {
    /** The list after a load or a change; isInit is true for the load from the database. */
    fun onFollowsUpdated(data: List<FollowInfo>, loadMore: Boolean, isInit: Boolean)

    /** The list after a user was followed. */
    fun onFollowsLoaded(data: List<FollowInfo>)

    /** The list after a user was unfollowed. */
    fun onFollowsRemoved(data: List<FollowInfo>)
}
