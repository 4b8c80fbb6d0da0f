package app.network.api;

import com.galbeto.ralmenix.lib_commons.model.CheckUpload;
import com.galbeto.ralmenix.lib_commons.model.ItemIdEntity;
import com.ixnobex.library.base.entity.BaseRequestEntity;

import kotlin.coroutines.Continuation;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

// 媒体上传接口
public interface MediaUploadApi {

    // 上传用户媒体
    @POST("media_writer/upload_from_user")
    @FormUrlEncoded
    Object uploadFromUser(@Field("ctype") String ctype, @Field("visibility") int visibility, @Field("filename") String filename, Continuation<? super ItemIdEntity> $completion);

    // 按文件元信息（md5、大小）检查上传
    @POST("media_writer/upload_by_meta_user")
    @FormUrlEncoded
    Object uploadByMetaUser(@Field("ctype") String ctype, @Field("filemd5") String fileMd5, @Field("filesize") long fileSize, Continuation<? super BaseRequestEntity<CheckUpload>> $completion);
}
