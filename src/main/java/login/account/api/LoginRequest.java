/*
 * Builds and decodes the phone and SMS-code login call. create() adds phone, national code and SMS
 * code to the public parameters. parseData() treats a missing status, or status 1, as success: it
 * decrypts the data element, decodes it as a LoginResult and marks it with status 1. Other status
 * values are decoded straight from the raw body. Parse exceptions are printed and return null.
 */
package login.account.api;

import c.h.a.core.CipherUtils;
import sdk.base.framework.net.http.RequestCallback2;
import network.http.base.params.RequestParams;
import network.http.request.BaseRequest;
import network.util.log.Logger;

import com.google.gson.JsonElement;

import java.util.Map;

public class LoginRequest extends BaseRequest {
    public LoginRequest(RequestParams<LoginResult> requestParams) {
        super(requestParams);
    }

    public static LoginRequest create(boolean debug, String phone, String nationalCode, String smsCode, RequestCallback2.ResponseCallback<LoginResult> callback) {
        RequestParams<LoginResult> params = new RequestParams<>();
        // Only the base URL depends on the debug flag; the path stays the same.
        if (debug) {
            params.baseUrl = "http://203.0.113.10:8009/api/accounts/";
            params.path = "account/login";
        } else {
            params.baseUrl = "https://backend.example/api/accounts/";
            params.path = "account/login";
        }
        params.callback=callback;
        Map<String, String> paramMap = BaseRequest.getPublicParams();
        paramMap.put("phone",phone);
        paramMap.put("national_code",nationalCode);
        paramMap.put("sms_code",smsCode);
        params.params=paramMap;
        params.logger = Logger.getInstance();
        params.method = 2;
        LoginRequest request = new LoginRequest(params);
        return request;
    }


    @Override
    public Object parseData(String data) {
        LoginResult result = null;
        try {
            JsonElement element = mJsonParser.parse(data);
            if (!element.getAsJsonObject().has("status") ||
                    element.getAsJsonObject().get("status").getAsInt() == 1) {
                //设取data字段然后解析
                JsonElement dataJson = null;
                if (element.getAsJsonObject().has("data")) {
                    dataJson = element.getAsJsonObject().get("data");
                }
                // A success reply without data, or with null data, falls through and returns null.
                if (dataJson != null&&!dataJson.isJsonNull()) {
                    String res = CipherUtils.decrypt(dataJson.toString());
                    result = mGson.fromJson(res, new LoginResultToken(this).getType());
                    if (result != null) {
                        result.status=1;
                        // The full decrypted JSON text is kept on the user object as extraInfo,
                        // alongside the fields Gson mapped.
                        result.user.extraInfo=res;
                    }
                }
            } else {
                // Example: {"status":0,"msg":"..."} takes this branch and is decoded from the raw
                // body with no decryption.
                result = mGson.fromJson(data, resovleClazzInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
