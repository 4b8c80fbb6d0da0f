/*
 * Builds and decodes the avatar upload call. create() sends the session token and a Base64 image
 * string with the public parameters. parseData() treats a missing status, or status 1, as success:
 * it decrypts the data element, decodes it as an UpdateAvatarResult through AvatarResultToken and
 * sets status 1. Other replies are decoded straight from the raw body. Parse exceptions are
 * printed and return null.
 */
package login.account.api;

import c.h.a.core.CipherUtils;
import sdk.base.framework.net.http.RequestCallback2;
import network.http.base.params.RequestParams;
import network.http.request.BaseRequest;
import network.util.log.Logger;

import com.google.gson.JsonElement;

import java.util.Map;

public class UpdateAvatarRequest extends BaseRequest {
    public UpdateAvatarRequest(RequestParams<UpdateAvatarResult> requestParams) {
        super(requestParams);
    }
    public static UpdateAvatarRequest create(boolean debug, String avatarB64, String token, RequestCallback2.ResponseCallback<UpdateAvatarResult> callback) {
        RequestParams<UpdateAvatarResult> params = new RequestParams<>();
        // Debug mode changes only the base URL; the update_avatar path is shared.
        if (debug) {
            params.baseUrl = "http://203.0.113.10:8009/api/accounts/";
            params.path = "account/update_avatar";
        } else {
            params.baseUrl = "https://backend.example/api/accounts/";
            params.path = "account/update_avatar";
        }
        params.callback=callback;
        Map<String, String> paramMap = BaseRequest.getPublicParams();
        paramMap.put("token",token);
        // avatar_b64 must already be Base64 text; this method does no encoding.
        paramMap.put("avatar_b64",avatarB64);
        params.params=paramMap;
        params.logger = Logger.getInstance();
        params.method = 2;
        UpdateAvatarRequest request = new UpdateAvatarRequest(params);
        return request;
    }

    @Override
    public Object parseData(String data) {
        UpdateAvatarResult result = null;
        try {
            JsonElement element = mJsonParser.parse(data);
            if (!element.getAsJsonObject().has("status") ||
                    element.getAsJsonObject().get("status").getAsInt() == 1) {
                //设取data字段然后解析
                JsonElement dataJson = null;
                if (element.getAsJsonObject().has("data")) {
                    dataJson = element.getAsJsonObject().get("data");
                }
                // A success reply with no data, or with JSON null data, returns null rather than
                // an empty result.
                if (dataJson != null&&!dataJson.isJsonNull()) {
                    String res = CipherUtils.decrypt(dataJson.toString());
                    result = mGson.fromJson(res, new AvatarResultToken(this).getType());
                    if (result != null) {
                        result.status=1;
                    }
                }
            } else {
                // Non-success replies skip decryption and are decoded whole, for example
                // {"status":2,"msg":"..."}.
                result = mGson.fromJson(data, resovleClazzInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
