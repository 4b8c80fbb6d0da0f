/*
 * Builds and decodes the phone-binding call. create() puts the phone, national code, SMS code and
 * token into the map from getPublicParams(). parseData() turns the reply into a BindPhoneResult. A
 * reply with no status field, or with status 1, counts as success: its data element is decrypted
 * and decoded. Any other reply is decoded whole from the raw body. Any parse exception is printed
 * and gives a null result.
 */
package login.account.api;

import c.h.a.core.CipherUtils;
import sdk.base.framework.net.http.RequestCallback2;
import network.http.base.params.RequestParams;
import network.http.request.BaseRequest;
import network.util.log.Logger;

import com.google.gson.JsonElement;

import java.util.Map;

public class BindPhoneRequest extends BaseRequest {
    public BindPhoneRequest(RequestParams<BindPhoneResult> requestParams) {
        super(requestParams);
    }

    public static BindPhoneRequest create(boolean debug, String phone, String nationalCode, String smsCode,
                                          String token, RequestCallback2.ResponseCallback<BindPhoneResult> callback) {
        RequestParams<BindPhoneResult> params = new RequestParams<>();
        // The debug flag changes only the base URL; both branches use the same path.
        if (debug) {
            params.baseUrl = "http://203.0.113.10:8009/api/accounts/";
            params.path = "account/bind_phone";
        } else {
            params.baseUrl = "https://backend.example/api/accounts/";
            params.path = "account/bind_phone";
        }
        params.callback=callback;
        // The request's own keys are added to the map that getPublicParams() returns, so they are
        // sent together with whatever that map already holds.
        Map<String, String> paramMap = BaseRequest.getPublicParams();
        paramMap.put("phone",phone);
        paramMap.put("national_code",nationalCode);
        paramMap.put("sms_code",smsCode);
        paramMap.put("token",token);
        params.params=paramMap;
        params.logger = Logger.getInstance();
        params.method = 2;
        BindPhoneRequest request = new BindPhoneRequest(params);
        return request;
    }

    @Override
    public Object parseData(String data) {
        BindPhoneResult result = null;
        try {
            JsonElement element = mJsonParser.parse(data);
            if (!element.getAsJsonObject().has("status") ||
                    element.getAsJsonObject().get("status").getAsInt() == 1) {
                //设取data字段然后解析
                JsonElement dataJson = null;
                if (element.getAsJsonObject().has("data")) {
                    dataJson = element.getAsJsonObject().get("data");
                }
                // A success reply whose data is missing or JSON null leaves the result null. For
                // example, {"status":1,"data":null} returns null.
                if (dataJson != null&&!dataJson.isJsonNull()) {
                    String res = CipherUtils.decrypt(dataJson.toString());
                    result = mGson.fromJson(res, new BindPhoneResultToken(this).getType());
                    // The decrypted payload is the inner object and may not carry the outer
                    // status, so success is stamped here as 1.
                    if (result != null) result.status = 1;
                }
            } else {
                result = mGson.fromJson(data, resovleClazzInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
