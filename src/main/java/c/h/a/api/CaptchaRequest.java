/*
 * Builds the request that fetches a captcha from either the test host or the production host, and
 * parses the reply into a CaptchaResponse. An error reply is read as plain JSON. A success reply
 * carries its payload in a data field, which goes through CipherUtils.decrypt and is then parsed.
 */
package c.h.a.api;

import network.util.log.Logger;
import sdk.base.framework.net.http.RequestCallback2;
import network.http.base.params.RequestParams;
import network.http.request.BaseRequest;
import c.h.a.core.CipherUtils;

import com.google.gson.JsonElement;

public class CaptchaRequest extends BaseRequest {

    public CaptchaRequest(RequestParams params) {
        super(params);
    }

    public static CaptchaRequest createCaptchaRequest(boolean isTest, RequestCallback2.ResponseCallback<CaptchaResponse> callback) {
        RequestParams params = new RequestParams();
        if (isTest) {
            params.baseUrl = "http://203.0.113.10:8009/api/accounts/";
            params.path = "recaptcha/get_recaptcha";
        } else {
            params.baseUrl = "https://api.service.example/api/accounts/";
            params.path = "recaptcha/get_recaptcha";
        }

        params.callback = callback;
        params.params = BaseRequest.getPublicParams();
        params.method = 2;
        params.logger = Logger.getInstance();
        return new CaptchaRequest(params);
    }

    @Override
    public Object parseData(String json) {
        CaptchaResponse config = null;
        try {
            JsonElement element = mJsonParser.parse(json);
            // A status other than 1 marks an error reply, parsed whole so its status and message
            // are kept; a reply with no status field is handled like a success.
            if (element.getAsJsonObject().has("status") && element.getAsJsonObject().get("status").getAsInt() != 1) {
                config = (CaptchaResponse) mGson.fromJson(json, resovleClazzInfo());
                return config;
            }

            JsonElement data = null;
            if (element.getAsJsonObject().has("data")) {
                data = element.getAsJsonObject().get("data");
            }

            // A success reply with no data field, or with a JSON null, returns null.
            if (data == null || data.isJsonNull()) {
                return config;
            }

            String decrypted = CipherUtils.decrypt(data.toString());
            config = (CaptchaResponse) mGson.fromJson(decrypted, new CaptchaTypeToken(this).getType());
            if (config != null) {
                // Status is forced to 1 because the decrypted payload is parsed apart from the
                // outer status field.
                config.status = 1;
            }

        } catch (Exception e) {
            // Any parse or decrypt failure is printed, and the method returns null.
            e.printStackTrace();
        }

        return config;
    }
}
