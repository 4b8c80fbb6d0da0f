/*
 * Tells which backend service each Retrofit API interface talks to; the resulting ServiceType is
 * what ApiUrls turns into a base address.
 */
package app.network2;

import app.network.api.CallMonitorApi;
import app.network.api.ContentApi;
import app.network.api.DeviceApi;
import app.network.api.IpApi;
import app.network.api.MediaUploadApi;
import app.network.api.PaymentApi;
import app.network.api.UserApi;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

// API接口到服务器类型的映射表
public final class ApiServiceMap {

    public static final ApiServiceMap INSTANCE = null;

    /**
     * Interfaces not listed get null from a lookup; Activation, Statistics and RemoteConfig have
     * no interface here, and PaymentApi resolves to Assets.
     */
    public static final Map<Class<?>, ServiceType> serviceMap = MapsKt.mapOf(
        new Pair(UserApi.class, ServiceType.Account),
        new Pair(ContentApi.class, ServiceType.Content),
        new Pair(PaymentApi.class, ServiceType.Assets),
        new Pair(MediaUploadApi.class, ServiceType.Upload),
        new Pair(CallMonitorApi.class, ServiceType.Billing),
        new Pair(DeviceApi.class, ServiceType.SubFcmToken),
        new Pair(IpApi.class, ServiceType.IpAddress)
    );
}
