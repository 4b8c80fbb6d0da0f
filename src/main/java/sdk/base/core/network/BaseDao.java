package sdk.base.core.network;

import java.util.Map;

import network.http.request.BaseRequest;

/**
 * The fields every request of the app's own servers carries.
 */
public final class BaseDao {
    private BaseDao() {
    }

    /** The device fields and the app name ("anm", the folder of the feedback uploads). */
    public static Map<String, Object> commonParams() {
        Map<String, Object> params = new java.util.HashMap<>(BaseRequest.getPublicParams());
        params.put("anm", "dating");
        return params;
    }
}
