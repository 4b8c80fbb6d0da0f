/*
 * Uploads a picked media file either as a base64 avatar or as user content, reporting text errors
 * through the base class's liveData and results through the two LiveData fields. Avatar upload
 * reads the file, or its compressed copy, into base64 and sends one callback-based request.
 * Content upload hashes the file, then a coroutine asks the server about that hash. A 206 reply
 * makes it PUT the file to a returned URL and restart from uploadContent. Otherwise the file is
 * registered by filename, its content detail is fetched, and the detail is published on the main
 * thread.
 */
package app.viewmodel

import android.os.Build
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.repository.AccountRepository
import app.base.BaseViewModel
import app.network.api.ContentApi
import app.network.api.MediaUploadApi
import app.userinfo.CachedUserInfoProvider
import app.util2.getString2
import sdk.base.framework.net.http.RequestCallback2
import netlib.http.HttpClientConfig
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.lib_commons.model.CheckUpload
import com.galbeto.ralmenix.lib_commons.model.ContentData
import com.galbeto.ralmenix.lib_commons.model.ItemIdEntity
import com.ixnobex.library.base.entity.BaseRequestEntity
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login.account.api.UpdateAvatarRequest
import login.account.api.UpdateAvatarResult
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import service.locator.ServiceLocator
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

class UploadViewModel : BaseViewModel<String?>() {

    @JvmField
    val avatarUrl = MutableLiveData<String>()

    @JvmField
    val contentData= MutableLiveData<ContentData>()

    fun postMessage(msg: String?) {
        // A null message becomes the network error string, so observers never receive null from
        // here.
        liveData.value = msg?: getString2(R.string.network_err)
    }

    fun uploadAvatar(selected: LocalMedia?) {
        // The limit is 2 * 1024 * 1024 = 2097152 bytes. A 1.5 MB original is read directly. A 3 MB
        // original is used only through a compressed copy that exists as a file and is under that
        // limit.
        val base64: String? = if (selected == null) {
            null
        } else if (selected.size < 2 * 1024 * 1024) {
            val filePath = getMediaPath(selected)
            if (filePath.isNullOrEmpty()) {
                null
            } else {
                readBase64(filePath)
            }
        } else {
            // Too large: fall back to the compressed copy if it is small enough
            val cf = if (selected.isCompressed) File(selected.compressPath) else null
            if (cf == null || cf.isFile == false || cf.length() >= 2 * 1024 * 1024) {
                // Here base64 ends up null, so the "pic error" below is posted right after this
                // size message.
                postMessage(getString2(R.string.file_size_too_large))
                null
            } else if (selected.compressPath.isNullOrEmpty()) {
                null
            } else {
                readBase64(selected.compressPath)
            }
        }
        if (base64.isNullOrEmpty()) {
            postMessage("pic error")
            return
        }

        viewModelScope.launch{
            // The request is built from the base64 image and the stored token, and its result
            // arrives through this callback rather than through the coroutine.
            UpdateAvatarRequest.create(false, base64, AccountRepository.getToken(),object : RequestCallback2.ResponseCallback<UpdateAvatarResult> {
                override fun onResponseFailure(call: Exception?, request: Any?) {
                    postMessage(call?.message)
                }

                override fun onResponseSuccess(result: UpdateAvatarResult?, request: Any?, isFromCache: Boolean) {
                    val response=result as UpdateAvatarResult?
                    if(response!=null&& response.isSuccess && response.avatarUrl.length>0){
                        val url = response.avatarUrl
                        avatarUrl.value=url
                        // The new URL is written into the persisted user info, and the cached
                        // entry for the current uid is evicted so the next lookup does not return
                        // the old avatar.
                        val info = AccountRepository.preferences.loadUserInfo()
                        if (info != null) {
                            info.avatarUrl = url
                            AccountRepository.preferences.saveUserInfo(info)
                        }
                        CachedUserInfoProvider.evictUserInfo(AccountRepository.getUid())
                    }else{
                        postMessage(response?.message)
                    }
                }
            }).sendRequest()
        }
    }

    fun uploadContent(media:LocalMedia?){
        // Returns silently when media is null, the path can't be resolved, or the file can't be
        // hashed.
        val selected=media?:return
        val fileSize: Long = selected.size
        val filePath = getMediaPath(selected)?:return
        val md5 = computeMd5(filePath)?:return
        // Any MIME type containing "image" is sent as "p". Everything else, videos included, is
        // sent as "v".
        val type=if (selected.mimeType.contains("image")){
            "p"
        }else{
            "v"
        }
        viewModelScope.launch(Dispatchers.IO) {
            uploadContentCoroutine(type,md5,fileSize,filePath,selected)
        }
    }

    fun getMediaPath(media: LocalMedia?): String? {
        // On API 29 and above androidQToPath is preferred, then realPath. Older versions use path.
        return if (Build.VERSION.SDK_INT >= 29) {
            media?.androidQToPath ?: media?.realPath
        } else {
            media?.path
        }
    }

    private fun readBase64(path: String): String? {
        return try {
            val file = File(path)
            // The buffer is sized from the file length and filled by one read call. Callers only
            // pass files under 2 MiB, so toInt() does not overflow.
            val buffer = ByteArray(file.length().toInt())
            FileInputStream(file).use { it.read(buffer) }
            // NO_WRAP keeps the encoding on one line with no line breaks.
            Base64.encodeToString(buffer, Base64.NO_WRAP)
        } catch (e: java.io.IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns null when the path is not a regular file or reading throws.
     */
    private fun computeMd5(path: String): String? {
        val f = File(path)
        if (!f.isFile) return null
        val digest = MessageDigest.getInstance("MD5")
        val input = FileInputStream(f)
        try {
            input.use { fis ->
                val buf = ByteArray(1024)
                // The file is streamed in 1024-byte chunks, so the whole file is never held in
                // memory.
                while (true) {
                    val n = fis.read(buf, 0, buf.size)
                    if (n == -1) break
                    digest.update(buf, 0, n)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        val md5Bytes = digest.digest()
        return if (md5Bytes.isEmpty()) null else md5Bytes.joinToString("") { b ->
            val v = b.toInt() and 0xff
            v.toString(16).padStart(2, '0')
        }
    }

    private suspend fun uploadContentCoroutine(type:String, md5: String, fileSize: Long, filePath:String, selectedImage: LocalMedia){
        try{
            val response = ServiceLocator.getService(MediaUploadApi::class.java, true).uploadByMetaUser(
                type, md5, fileSize
            )
            // 206: the file is not stored yet; put it to the given URL and try again
            if (response.status == 206) {
                withContext(Dispatchers.IO) {
                    uploadToCloudCoroutine(response.data, filePath, selectedImage)
                }
            }else if(response.isSuccess){
                // A missing filename is sent as an empty string.
                val filename: String = response.data.filename ?: ""
                val uploadedData: ItemIdEntity = ServiceLocator.getService(MediaUploadApi::class.java, true).uploadFromUser(
                    type, 0, filename
                )
                if (uploadedData.isSuccess) {
                    val content: BaseRequestEntity<ContentData> = ServiceLocator.getService(ContentApi::class.java, true).getContentDetail(uploadedData.itemId ?: "")
                    if(content.isSuccess){
                        // get(0) throws on an empty attachment list, and that exception is caught
                        // below and posted as a message.
                        content.data.attachment?.get(0)?.imgUrl=filePath
                        content.data.attachment?.get(0)?.imgBigUrl=filePath
                        withContext(Dispatchers.Main){
                            showContentCoroutine(content.data)
                        }
                    }else{
                        withContext(Dispatchers.Main){
                            showFailMessageCoroutine(content.msg)
                        }
                    }
                } else {
                    withContext(Dispatchers.Main){
                        showFailMessageCoroutine(null)
                    }
                }
            }else{
                withContext(Dispatchers.Main){
                    showServerMessageCoroutine(response.msg)
                }
            }
        }catch (e: Exception){
            withContext(Dispatchers.Main){
                showExceptionCoroutine(e)
            }
        }
    }

    private suspend fun uploadToCloudCoroutine(result:CheckUpload, filePath: String, selectedImage: LocalMedia) {
        var success = false
        val file = File(filePath)
        if (file.isFile) {
            // A dedicated client is built for this PUT: 60 s connect, 60 s read and 300 s write
            // timeouts, plus the shared HttpClientConfig settings.
            val body: RequestBody = FileRequestBody(file)
            val request = Request.Builder().url(result.urlPut)
                .method("PUT", body).build()
            val okBuilder = OkHttpClient.Builder()
            okBuilder.connectTimeout(60, TimeUnit.SECONDS)
            okBuilder.readTimeout(60, TimeUnit.SECONDS)
            okBuilder.writeTimeout(300, TimeUnit.SECONDS)
            HttpClientConfig.getInstance().configure(okBuilder)
            val ok = okBuilder.build()
            try {
                val resp = ok.newCall(request).execute()
                // Only HTTP 200 counts as stored. Other codes and IOExceptions lead to "upload
                // cloud fail".
                success = resp.use { it.code() == 200 }
            } catch (ex: IOException) {
                success = false
            }
        }

        if (success) {
            // After a successful PUT the whole flow restarts, recomputing the MD5 and asking the
            // server about the file again.
            uploadContent(selectedImage)
        } else {
            withContext(Dispatchers.Main){
                cloudFailCoroutine()
            }

        }
    }

    /**
     * This and the show helpers below are each called only inside withContext(Dispatchers.Main),
     * because LiveData values are set on the main thread.
     */
    private fun cloudFailCoroutine() {
        postMessage("upload cloud fail")
    }

    private fun showServerMessageCoroutine(msg: String?) {
        postMessage(msg)
    }

    private fun showFailMessageCoroutine(msg: String?) {
        postMessage(msg)
    }

    private fun showContentCoroutine(data: ContentData?) {
        contentData.value = data
    }

    private fun showExceptionCoroutine(e: Exception) {
        postMessage(e.message)
    }
}
