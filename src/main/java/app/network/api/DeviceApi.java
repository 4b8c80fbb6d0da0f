package app.network.api;

import com.ixnobex.library.base.entity.BaseRequestEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

// 设备 FCM Token 订阅接口
public interface DeviceApi {

    // 订阅 FCM 主题（异步）
    @POST("device/sub_fcm_topic_async")
    @FormUrlEncoded
    Call<BaseRequestEntity<Void>> subscribeFcmTopic(@Field("ftk") String ftk);
}
