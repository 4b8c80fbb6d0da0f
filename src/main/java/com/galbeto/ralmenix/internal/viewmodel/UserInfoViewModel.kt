package com.galbeto.ralmenix.internal.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.log.Logger
import app.network.api.UserApi
import com.galbeto.ralmenix.internal.repository.UserRepository
import com.galbeto.ralmenix.lib_commons.model.UserInfo
import kotlinx.coroutines.launch
import service.locator.ServiceLocator

/**
 * Profile screen model: liveData carries the viewed user, followState the new special-follow
 * status ("->" after a special follow, "--" after cancelling it).
 */
class UserInfoViewModel : BaseViewModel<UserInfo>() {

    /** Set by the screen right after creation; init (posted from the constructor) reads it. */
    var uid: String = ""

    val followState = MutableLiveData<String>()

    override fun init() {
        if (uid.isEmpty()) {
            return
        }
        viewModelScope.launch {
            // The cached copy shows at once; the network copy replaces it when it arrives.
            val cached = UserRepository.getCacheUser(uid)
            if (cached != null) {
                liveData.value = cached
            }
            val user = UserRepository.getNetWorkUser(uid)
            if (user != null) {
                liveData.value = user
            }
        }
    }

    fun specialFollow(info: UserInfo) {
        val targetUid = info.uid ?: return
        viewModelScope.launch {
            try {
                val result = ServiceLocator.getService(UserApi::class.java, true).followUser(targetUid, "1")
                if (result.isSuccess()) {
                    followState.value = "->"
                }
            } catch (e: Exception) {
                Logger.error("UserInfoViewModel", "specialFollow error: $e")
            }
        }
    }

    fun cancelSpecialFollow(info: UserInfo) {
        val targetUid = info.uid ?: return
        viewModelScope.launch {
            try {
                val result = ServiceLocator.getService(UserApi::class.java, true).cancelSpecialFollow(targetUid)
                if (result.isSuccess()) {
                    followState.value = "--"
                }
            } catch (e: Exception) {
                Logger.error("UserInfoViewModel", "cancelSpecialFollow error: $e")
            }
        }
    }
}
