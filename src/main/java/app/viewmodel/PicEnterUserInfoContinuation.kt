/*
 * Reports a click on a user through ContentApi; the result is ignored, and any exception is logged
 * as a warning and swallowed, so callers never see failure.
 */
package app.viewmodel

import app.network.api.ContentApi
import app.log.Logger
import service.locator.ServiceLocator

class PicEnterUserInfoContinuation(private val userId: String) {
    suspend fun enterUserInfo() {
        try {
            val service = ServiceLocator.getService(ContentApi::class.java, true)
            service.clickUser(userId)
        } catch (t: Exception) {
            Logger.warn("UserContentModel", "picEnterUserInfo error: $t")
        }
    }
}
