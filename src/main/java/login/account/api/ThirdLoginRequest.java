/*
 * Builds and decodes the third-party login call that ThirdLoginManager sends. create() carries the
 * provider type, the provider's user id and the Base64 profile JSON that the Facebook and Google
 * helpers build. parseData() follows the shared rule: no status or status 1 means decrypt the data
 * element and decode it as a ThirdLoginResult. Anything else is decoded from the raw body.
 * Exceptions are printed and give null.
 */
package login.account.api;

import c.h.a.core.CipherUtils;
import sdk.base.framework.net.http.RequestCallback2;
import network.http.base.params.RequestParams;
import network.http.request.BaseRequest;
import network.util.log.Logger;

import com.google.gson.JsonElement;

import java.util.Map;

public class ThirdLoginRequest extends BaseRequest {
    public ThirdLoginRequest(RequestParams<ThirdLoginResult> requestParams) {
        super(requestParams);
    }

    public static ThirdLoginRequest create(boolean debug, String identityType, String identifier,
                                           String infoJsonB64, RequestCallback2.ResponseCallback<ThirdLoginResult> callback) {
        RequestParams<ThirdLoginResult> params = new RequestParams<>();
        if (debug) {
            params.baseUrl = "http://203.0.113.10:8009/api/accounts/";
            // The debug flag picks only the base URL; the third_login path is the same either way.
            params.path = "account/third_login";
        } else {
            params.baseUrl = "https://backend.example/api/accounts/";
            params.path = "account/third_login";
        }
        params.callback=callback;
        Map<String, String> paramMap = BaseRequest.getPublicParams();
        paramMap.put("identity_type",identityType);
        paramMap.put("identifier",identifier);
        // This value is already Base64 text (NO_WRAP, UTF-8 JSON) made by the login helpers, and
        // it is sent as-is.
        paramMap.put("info_json_b64",infoJsonB64);
        params.params=paramMap;
        params.logger = Logger.getInstance();
        params.method = 2;
        ThirdLoginRequest request = new ThirdLoginRequest(params);
        return request;
    }

    @Override
    public Object parseData(String data) {
        ThirdLoginResult result = null;
        try {
            JsonElement element = mJsonParser.parse(data);
            if (!element.getAsJsonObject().has("status") ||
                    element.getAsJsonObject().get("status").getAsInt() == 1) {
                //设取data字段然后解析
                JsonElement dataJson = null;
                if (element.getAsJsonObject().has("data")) {
                    dataJson = element.getAsJsonObject().get("data");
                }
                // Missing or null data on a success reply leaves the result null, so the callback
                // gets nothing to act on.
                if (dataJson != null&&!dataJson.isJsonNull()) {
                    String res = CipherUtils.decrypt(dataJson.toString());
                    result = mGson.fromJson(res, new ThirdLoginResultToken(this).getType());
                    if (result != null) {
                        // The inner payload may not carry the outer status, so success is marked
                        // explicitly.
                        result.status=1;
                        //json放到user中去
                        result.user.extraInfo=res;
                    }
                }
            } else {
                // Error replies, for example status 0, are decoded from the undecrypted body
                // through resovleClazzInfo().
                result = mGson.fromJson(data, resovleClazzInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
