/*
 * Sends the built profile form to UserApi. On success with user info, it publishes that info to
 * liveData and saves it to AccountRepository; otherwise it publishes an error message to result.
 */
package app.viewmodel

import app.account.repository.AccountRepository
import app.network.api.UserApi
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.lib_commons.model.UserData
import app.log.Logger
import app.util2.getString2
import okhttp3.FormBody
import service.locator.ServiceLocator

// 更新用户信息
suspend fun ProfileUpdateViewModel.updateUserInfo(userFormBodyBuilder: FormBody.Builder) {
    try {
        val userApi = ServiceLocator.getService(UserApi::class.java, true)
        val apiData = userApi.updateAccount(userFormBodyBuilder.build())
        if (apiData.isSuccess()) {
            val resData = apiData.toString()
            Logger.log("UpdateUserModel", resData)
            // Assumes the response payload is UserData; any other type throws ClassCastException,
            // which the catch below handles.
            val userInfo = (apiData.data as UserData).userInfo
            if (userInfo != null) {
                liveData.value = userInfo
                AccountRepository.saveUserInfo(userInfo)
            } else {
                // Error text falls back to the network_err string when the server gives no
                // message.
                result.value = apiData.msg ?: (getString2(R.string.network_err))
            }
        } else {
            result.value = apiData.msg ?: (getString2(R.string.network_err))
        }
    } catch (e: Exception) {
        result.value = e.message ?: (getString2(R.string.network_err))
    }
}
