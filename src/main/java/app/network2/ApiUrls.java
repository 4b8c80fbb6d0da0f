/*
 * Resolves a ServiceType to its base address: getUrl looks up the type's address pair in urlMap
 * and passes the second element through ServerSetting.rebase.
 */
package app.network2;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

// 各服务类型的地址对，getUrl 返回第二个地址
public final class ApiUrls {

    public static final ApiUrls INSTANCE = new ApiUrls();

    /**
     * Every ServiceType value has an entry, so the null return in getUrl is reached only for a
     * value missing from this map; the first address of each pair is never read here.
     */
    public static final Map<ServiceType, Pair<String, String>> urlMap = MapsKt.mapOf(
        new Pair(ServiceType.Activation, new Pair("http://203.0.113.10:8009/api/dev/", "https://api.app.example/api/dev/")),
        new Pair(ServiceType.Statistics, new Pair("http://203.0.113.10:8009/", "https://l.app.example/")),
        new Pair(ServiceType.Billing, new Pair("http://203.0.113.10:6410/", "https://api.app.example/api/dating-billing/")),
        new Pair(ServiceType.Assets, new Pair("http://203.0.113.10:8001/api/accounts/", "https://api.app.example/api/accounts/")),
        new Pair(ServiceType.Account, new Pair("http://203.0.113.10:8009/api/accounts/", "https://api.app.example/api/accounts/")),
        new Pair(ServiceType.Content, new Pair("http://203.0.113.10:8001/api/dating-api/", "https://api.app.example/api/dating-api/")),
        new Pair(ServiceType.Upload, new Pair("http://203.0.113.10:6017/", "https://api.app.example/api/media/")),
        new Pair(ServiceType.SubFcmToken, new Pair("http://203.0.113.10:6008/", "https://api.app.example/api/fcm/")),
        new Pair(ServiceType.RemoteConfig, new Pair("http://203.0.113.10:8009/", "https://api.app.example/")),
        new Pair(ServiceType.IpAddress, new Pair("https://api.app.example/api/", "https://api.app.example/api/"))
    );

    public final String getUrl(ServiceType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        Pair<String, String> urls = urlMap.get(type);
        // Assets and Account share the same second address, so both resolve to the same rebased
        // URL; IpAddress uses one address for both slots.
        return urls != null ? ServerSetting.rebase((String) urls.getSecond()) : null;
    }
}
