/*
 * Loads one photo-wall page filtered by the cached user's profile and publishes it on LiveData.
 * requestPhotoWall calls ContentApi.getPhotoWall, posts the list to the LiveData for the requested
 * type, then saves each returned UserInfo to UserRepository. A non-success result posts the server
 * message to errorMessage and returns before saving; an exception posts the localized network
 * error instead. It calls setValue, so it must run on the main thread.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.account.repository.AccountRepository
import app.base.BaseViewModel
import app.ralmenix.BuildConfig
import app.network.api.ContentApi
import app.util2.getString2
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.internal.repository.UserRepository
import com.galbeto.ralmenix.lib_commons.model.UserInfo
import app.log.Logger
import service.locator.ServiceLocator

class ImageViewModel : BaseViewModel<Boolean>() {

     /**
      * One LiveData per wall type; each successful call replaces that type's list with the new
      * page.
      */
     val allPhotos = MutableLiveData<ArrayList<UserInfo>>()
    val nearbyPhotos = MutableLiveData<ArrayList<UserInfo>>()
    val topUpPhotos = MutableLiveData<ArrayList<UserInfo>>()
    val newPhotos = MutableLiveData<ArrayList<UserInfo>>()
    val errorMessage = MutableLiveData<String>()

    var lastQuery: String = ""

    /**
     * 请求照片墙数据
     */
    suspend fun requestPhotoWall(page: Int, pageSize: Int, type: String) {
        // Without cached user info, every filter is empty and gender falls back to "o".
        val u = AccountRepository.getUserInfo2()
        val country = u?.countryCode ?: ""
        val state = u?.state ?: ""
        val city = u?.city ?: ""
        val purpose = u?.purpose ?: ""
        val gender = u?.gender ?: "o"
        val interests = u?.interests ?: ""
        var role: String
        if(BuildConfig.ANCHOR_VERSION){
            role = "user"
        }else{
            role = ""
        }

        try {
            val result = ServiceLocator.getService(ContentApi::class.java, true)
                .getPhotoWall(page, pageSize, type, country, state, city, purpose, gender, interests, role)
            if (!result.isSuccess()) {
                errorMessage.setValue(result.msg)
                return
            }
            // Any other type posts no list, yet the users are still saved below.
            when (type) {
                "nearby" -> nearbyPhotos.setValue(result.data)
                "top_up" -> topUpPhotos.setValue(result.data)
                "all" -> allPhotos.setValue(result.data)
                "new" -> newPhotos.setValue(result.data)
            }
            // 保存 UserInfo 到 UserRepository
            for (info in result.data!!) {
                UserRepository.saveUserInfo(info)
            }
        } catch (e: Exception) {
            errorMessage.setValue(getString2(R.string.network_err))
            Logger.error("Image", "requestPhotoWall error: $e")
        }
    }
}
