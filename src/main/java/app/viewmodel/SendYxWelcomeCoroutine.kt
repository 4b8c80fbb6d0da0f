package app.viewmodel

import app.network.api.UserApi
import service.locator.ServiceLocator
import service.locator.SharedStore

suspend fun sendYxWelcome() {
    try {
        val userApi = ServiceLocator.getService(UserApi::class.java, true)
        // Failures are swallowed, so callers never learn whether the welcome was sent.
        userApi.sendWelcome(SharedStore.getStore())
    } catch (e: Exception) {
        // 忽略异常
    }
}
