package app.network2;

import app.network.api.CallMonitorApi;
import app.network.api.ContentApi;
import app.network.api.DeviceApi;
import app.network.api.IpApi;
import app.network.api.MediaUploadApi;
import app.network.api.PaymentApi;
import app.network.api.UserApi;

import java.util.Map;

import t.i;
import t.q.d;

// API接口到服务器类型的映射表
public final class ApiServiceMap {

    public static final ApiServiceMap INSTANCE = null;

    /**
     * Only seven APIs are mapped. PaymentApi uses Assets, whose second URL equals Account's, so
     * both reach the same base.
     */
    public static final Map<Class<?>, ServiceType> serviceMap = d.a(
        new i(UserApi.class, ServiceType.Account),
        new i(ContentApi.class, ServiceType.Content),
        new i(PaymentApi.class, ServiceType.Assets),
        new i(MediaUploadApi.class, ServiceType.Upload),
        new i(CallMonitorApi.class, ServiceType.Billing),
        new i(DeviceApi.class, ServiceType.SubFcmToken),
        new i(IpApi.class, ServiceType.IpAddress)
    );
}
