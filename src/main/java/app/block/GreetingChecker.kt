/*
 * Fetches a greeting for the current account's gender from the content service and returns it only
 * when it is valid, saving its users along the way. checkGreetingData returns null when the user
 * info or gender is absent, when the call throws or fails, or when the payload lacks a phrase or
 * exactly three users.
 */
package app.block

import app.account.repository.AccountRepository
import app.network.api.ContentApi
import com.galbeto.ralmenix.internal.repository.UserRepository
import com.galbeto.ralmenix.lib_commons.model.GreetingData
import app.log.Logger
import service.locator.ServiceLocator

object GreetingChecker {

    suspend fun checkGreetingData(): GreetingData?{
        val properties = AccountRepository.getUserInfo2() ?: return null
        val gender = properties.gender ?: return null
        // An exception becomes a null response, so it takes the same logged invalid path as an
        // unsuccessful reply.
        val response = try {
            val service: ContentApi = ServiceLocator.getService(ContentApi::class.java, true)
            service.getGreeting(gender)
        } catch (e: Exception) {
            null
        }
        if (response == null || !response.isSuccess) {
            Logger.debug("GreetingRepository", "checkGreetingData response invalid")
            return null
        }
        // A valid greeting needs a phrase and exactly three users
        if (response.data?.phrase.isNullOrEmpty() || response.data?.users == null || response.data?.users?.size != 3) {
            Logger.debug("GreetingRepository", "checkGreetingData response invalid")
            return null
        }

        response.data?.users?.forEach {
            UserRepository.saveUserInfo(it)
        }
        return response.data
    }
}
