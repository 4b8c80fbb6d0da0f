package app.network.api

import com.galbeto.ralmenix.lib_commons.model.CheckUpload
import com.galbeto.ralmenix.lib_commons.model.ItemIdEntity
import com.ixnobex.library.base.entity.BaseRequestEntity

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

// 媒体上传接口
interface MediaUploadApi {

    // 上传用户媒体
    @POST("media_writer/upload_from_user")
    @FormUrlEncoded
    suspend fun uploadFromUser(@Field("ctype") ctype: String, @Field("visibility") visibility: Int, @Field("filename") filename: String): ItemIdEntity

    // 按文件元信息（md5、大小）检查上传
    @POST("media_writer/upload_by_meta_user")
    @FormUrlEncoded
    suspend fun uploadByMetaUser(@Field("ctype") ctype: String, @Field("filemd5") fileMd5: String, @Field("filesize") fileSize: Long): BaseRequestEntity<CheckUpload>
}
