/*
 * Builds a form from the profile fields a caller passes and hands it on in a coroutine. Each
 * non-null argument becomes one form field under the server's snake_case key, and null arguments
 * are left out. The send runs in viewModelScope, so the coroutine is cancelled when the model is
 * cleared. Outcomes reach observers through liveData and result as described on the class.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import com.galbeto.ralmenix.lib_commons.model.UserInfo
import kotlinx.coroutines.launch
import okhttp3.FormBody

/**
 * Sends profile changes to account/update. liveData carries the updated user, result the message
 * of a failed update.
 */
class ProfileUpdateViewModel : BaseViewModel<UserInfo>() {

    @JvmField
    val result = MutableLiveData<String>()

    /**
     * Only the fields given (not null) are sent; isInfoComplete is 1 once the sign-up steps the
     * account needs are done.
     */
    fun updateUserInfo(
        nickname: String? = null, born: String? = null, gender: String? = null, purpose: String? = null,
        interests: String? = null, avatarUrl: String? = null, intro: String? = null, introVideo: String? = null,
        profession: String? = null, education: String? = null, language: String? = null, isInfoComplete: Int? = null,
        country: String? = null, state: String? = null, city: String? = null
    ) {
        // FormBody.Builder URL-encodes each name and value. Fields go out in the order they are
        // added below.
        val builder = FormBody.Builder()
        nickname?.let { builder.add("nickname", it) }
        born?.let { builder.add("born", it) }
        gender?.let { builder.add("gender", it) }
        purpose?.let { builder.add("purpose", it) }
        interests?.let { builder.add("interests", it) }
        avatarUrl?.let { builder.add("avatar_url", it) }
        intro?.let { builder.add("intro", it) }
        introVideo?.let { builder.add("intro_video", it) }
        profession?.let { builder.add("profession", it) }
        education?.let { builder.add("education", it) }
        language?.let { builder.add("language", it) }
        // The flag is sent as text, so 1 becomes "1".
        isInfoComplete?.let { builder.add("is_info_complete", it.toString()) }
        country?.let { builder.add("country", it) }
        state?.let { builder.add("state", it) }
        city?.let { builder.add("city", it) }
        // With every argument null, an empty form is still passed on.
        viewModelScope.launch {
            // This resolves to the other updateUserInfo that takes the builder, not to this
            // method, because this method's first parameter is a String.
            updateUserInfo(builder)
        }
    }
}
