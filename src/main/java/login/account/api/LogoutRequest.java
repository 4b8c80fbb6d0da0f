/*
 * Builds and decodes the logout call. create() sends only the session token with the public
 * parameters. parseData() decodes the reply without decryption into the type from
 * resovleClazzInfo(). Parse exceptions are printed and give null.
 */
package login.account.api;

import sdk.base.framework.net.http.RequestCallback2;
import network.http.base.params.RequestParams;
import network.http.request.BaseRequest;
import network.util.log.Logger;

import com.google.gson.JsonElement;

import java.util.Map;

public class LogoutRequest extends BaseRequest {
    public LogoutRequest(RequestParams<LogoutResult> requestParams) {
        super(requestParams);
    }
    public static LogoutRequest create(boolean debug, String token, RequestCallback2.ResponseCallback<LogoutResult> callback) {
        RequestParams<LogoutResult> params = new RequestParams<>();
        if (debug) {
            params.baseUrl = "http://203.0.113.10:8009/api/accounts/";
            params.path = "account/logout";
        } else {
            params.baseUrl = "https://backend.example/api/accounts/";
            params.path = "account/logout";
        }
        params.callback=callback;
        // The token is added to the map from getPublicParams(), so it is sent together with the
        // public fields.
        Map<String, String> paramMap = BaseRequest.getPublicParams();
        paramMap.put("token",token);
        params.params=paramMap;
        params.logger = Logger.getInstance();
        params.method = 2;
        LogoutRequest request = new LogoutRequest(params);

        return request;
    }

    @Override
    public Object parseData(String data) {
        LogoutResult result = null;
        try {
            JsonElement element = mJsonParser.parse(data);
            // Both branches decode the raw body the same way, so whatever the status value, the
            // reply is never decrypted.
            if (!element.getAsJsonObject().has("status") ||
                    element.getAsJsonObject().get("status").getAsInt() == 1) {
                result = mGson.fromJson(data, resovleClazzInfo());
            } else {
                result = mGson.fromJson(data, resovleClazzInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
