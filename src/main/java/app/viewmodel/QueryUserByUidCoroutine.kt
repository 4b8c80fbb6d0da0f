/*
 * Searches users by uid through ContentApi, publishes the result list to liveData and stores each
 * user in UserRepository; a failed response or an exception publishes null instead.
 */
package app.viewmodel

import com.galbeto.ralmenix.internal.repository.UserRepository
import service.locator.ServiceLocator
import app.network.api.ContentApi

/**
 * 根据 uid 查询用户信息
 */
suspend fun UserListViewModel.queryUserByUid(uid: String) {
    try {
        val contentApi = ServiceLocator.getService(ContentApi::class.java, true)
        val response = contentApi.searchUsers(uid)
        if (response.isSuccess()) {
            liveData.value = response.data
            for (it in response.data) {
                UserRepository.saveUserInfo(it)
            }
        } else {
            liveData.value = null
        }
    } catch (e: Exception) {
        liveData.value = null
    }

}
