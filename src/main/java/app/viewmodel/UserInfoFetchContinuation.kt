/*
 * Feeds liveData in two steps, cached copy then network copy, so observers may receive two values
 * with the network one last; a null from either source is skipped.
 */
package app.viewmodel

import com.galbeto.ralmenix.internal.repository.UserRepository

class UserInfoFetchContinuation(private val viewModel: FollowViewModel, private val userId: String) {
    suspend fun fetch() {
        val cacheUser = UserRepository.getCacheUser(userId)
        cacheUser?.let {
            viewModel.liveData.setValue(cacheUser)
        }
        val netUser = UserRepository.getNetWorkUser(userId)
        netUser?.let {
            viewModel.liveData.setValue(netUser)
        }
    }
}
