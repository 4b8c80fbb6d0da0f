package app.network.api;

import com.galbeto.ralmenix.lib_commons.model.CheckUpload;
import com.galbeto.ralmenix.lib_commons.model.ItemIdEntity;
import com.ixnobex.library.base.entity.BaseRequestEntity;

import z.j0.m_2;

// 媒体上传接口
public interface MediaUploadApi {

    // 上传用户媒体
    @m_2("media_writer/upload_from_user")
    @z.j0.e
    Object uploadFromUser(@z.j0.c_2("ctype") String ctype, @z.j0.c_2("visibility") int visibility, @z.j0.c_2("filename") String filename, t.r.d<? super ItemIdEntity> $completion);

    // 按文件元信息（md5、大小）检查上传
    @m_2("media_writer/upload_by_meta_user")
    @z.j0.e
    Object uploadByMetaUser(@z.j0.c_2("ctype") String ctype, @z.j0.c_2("filemd5") String fileMd5, @z.j0.c_2("filesize") long fileSize, t.r.d<? super BaseRequestEntity<CheckUpload>> $completion);
}
