/*
 * Cancels a special follow via UserApi and, on success, maps the current special-follow status to
 * a new value, publishes it on followState and persists it. A null uid returns before any call;
 * exceptions are printed and leave state untouched.
 */
package app.viewmodel

import app.network.api.UserApi
import com.galbeto.ralmenix.internal.repository.UserRepository
import com.galbeto.ralmenix.lib_commons.model.UserInfo
import service.locator.ServiceLocator

class SpUnFollowContinuation(private val viewModel: FollowViewModel, private val userInfo: UserInfo) {
    suspend fun unfollow() {
        val userId = userInfo.uid ?: return

        try {
            val service = ServiceLocator.getService(UserApi::class.java, true)
            val cancelResult = service.cancelSpecialFollow(userId)
            if (cancelResult.isSuccess) {
                // Example: "<>" becomes "<-"; a null or unrecognized status becomes "--".
                viewModel.followState.setValue(
                    when (userInfo.specFollowStatus ?: "") {
                        "--" -> ""
                        "->" -> "--"
                        "<-" -> ""
                        "<>" -> "<-"
                        else -> "--"
                    }
                )

                // Reads back the value just published, so the saved record matches what observers
                // see.
                userInfo.specFollowStatus = viewModel.followState.getValue()
                UserRepository.saveUserInfo(userInfo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
