package app.network.api;

import com.ixnobex.library.base.entity.BaseRequestEntity;

import z.j0.m_2;

// 设备 FCM Token 订阅接口
public interface DeviceApi {

    // 订阅 FCM 主题（异步）
    @m_2("device/sub_fcm_topic_async")
    @z.j0.e
    z.b<BaseRequestEntity<Void>> subscribeFcmTopic(@z.j0.c_2("ftk") String ftk);
}
