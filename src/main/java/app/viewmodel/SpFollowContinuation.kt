/*
 * Marks a user as specially followed via UserApi, then derives the new special-follow status from
 * the current one, publishes it on followState and saves it into the user record. Nothing changes
 * when uid is null, the call is unsuccessful or an exception is thrown.
 */
package app.viewmodel

import app.network.api.UserApi
import com.galbeto.ralmenix.internal.repository.UserRepository
import com.galbeto.ralmenix.lib_commons.model.UserInfo
import service.locator.ServiceLocator

class SpFollowContinuation(private val viewModel: FollowViewModel, private val userInfo: UserInfo) {
    suspend fun follow() {
        val userId = userInfo.uid ?: return

        try {
            val service = ServiceLocator.getService(UserApi::class.java, true)
            //特别关注
            val followResult = service.followUser(userId, "1")
            // Example: a stored "<-" becomes "<>"; a null or unrecognized status becomes "->".
            if (followResult.isSuccess) {
                //特别关注结果
                viewModel.followState.setValue(
                    when (userInfo.specFollowStatus ?: "") {
                        "--" -> "->"
                        "->" -> ""
                        "<-" -> "<>"
                        "<>" -> ""
                        else -> "->"
                    }
                )

                //设置后更新本地状态
                userInfo.specFollowStatus = viewModel.followState.getValue()
                UserRepository.saveUserInfo(userInfo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
