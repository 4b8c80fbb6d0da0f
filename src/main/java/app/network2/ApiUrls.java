package app.network2;

import java.util.Map;

import t.i;
import t.q.d;
import t.u.c.h;

// 各服务类型的地址对，getUrl 返回第二个地址
public final class ApiUrls {

    public static final ApiUrls INSTANCE = new ApiUrls();

    /**
     * Each pair holds two base URLs, and getUrl only ever returns the second. Every base ends with
     * "/", so keep the trailing slash when adding entries.
     */
    public static final Map<ServiceType, i<String, String>> urlMap = d.a(
        new i(ServiceType.Activation, new i("http://203.0.113.10:8009/api/dev/", "https://api.app.example/api/dev/")),
        new i(ServiceType.Statistics, new i("http://203.0.113.10:8009/", "https://l.app.example/")),
        new i(ServiceType.Billing, new i("http://203.0.113.10:6410/", "https://api.app.example/api/dating-billing/")),
        new i(ServiceType.Assets, new i("http://203.0.113.10:8001/api/accounts/", "https://api.app.example/api/accounts/")),
        new i(ServiceType.Account, new i("http://203.0.113.10:8009/api/accounts/", "https://api.app.example/api/accounts/")),
        new i(ServiceType.Content, new i("http://203.0.113.10:8001/api/dating-api/", "https://api.app.example/api/dating-api/")),
        new i(ServiceType.Upload, new i("http://203.0.113.10:6017/", "https://api.app.example/api/media/")),
        new i(ServiceType.SubFcmToken, new i("http://203.0.113.10:6008/", "https://api.app.example/api/fcm/")),
        new i(ServiceType.RemoteConfig, new i("http://203.0.113.10:8009/", "https://api.app.example/")),
        new i(ServiceType.IpAddress, new i("https://api.app.example/api/", "https://api.app.example/api/"))
    );

    /**
     * Returns null for a type with no entry, though all ten ServiceType values have one. For
     * example, Billing gives the dating-billing base.
     */
    public final String getUrl(ServiceType type) {
        h.c(type, "type");
        i<String, String> urls = urlMap.get(type);
        return urls != null ? (String) urls.b : null;
    }
}
