/*
 * Builds the signed request that fetches app configuration for the login group, which includes the
 * phone country list read by CountryListCallback. The reply is parsed into a ConfigResponse the
 * same way CaptchaRequest parses its reply: an error reply is read whole, and a success reply's
 * data field is decrypted with CipherUtils before parsing.
 */
package c.h.a.api;

import network.util.log.Logger;
import sdk.base.framework.net.http.RequestCallback2;
import network.http.base.params.RequestParams;
import network.http.request.BaseRequest;
import app.stats.event.AnalyticsEvent;
import base.analytics.EventFactory;
import c.h.a.core.CipherUtils;

import com.google.gson.JsonElement;

import java.util.Map;

public class ConfigRequest extends BaseRequest {

    public ConfigRequest(RequestParams params) {
        super(params);
    }

    public static ConfigRequest createConfigRequest(boolean isTest, RequestCallback2.ResponseCallback<ConfigResponse> callback) {
        RequestParams params = new RequestParams();
        if (isTest) {
            params.baseUrl = "http://203.0.113.10:8009/";
            params.path = "api/appconfig/config/get";
        } else {
            params.baseUrl = "https://api.service.example/";
            params.path = "api/appconfig/config/get";
        }

        // Picking the test host also sends a login_evn_err analytics event, so each use of the
        // test setup is recorded.
        if (isTest) {
            ((AnalyticsEvent) EventFactory.create("login_evn_err")).send();
        }

        params.callback = callback;

        // group=login is added to the shared public parameters; unlike the captcha and SMS
        // requests, this request also sets needSign.
        Map<String, String> paramMap = BaseRequest.getPublicParams();
        paramMap.put("group", "login");
        params.params = paramMap;

        params.method = 2;
        params.needSign = true;
        params.logger = Logger.getInstance();
        return new ConfigRequest(params);
    }

    @Override
    public Object parseData(String json) {
        ConfigResponse config = null;
        try {
            JsonElement element = mJsonParser.parse(json);
            // A status other than 1 marks an error reply, which is parsed whole; a reply without a
            // status field counts as success.
            if (element.getAsJsonObject().has("status") && element.getAsJsonObject().get("status").getAsInt() != 1) {
                config = (ConfigResponse) mGson.fromJson(json, resovleClazzInfo());
                return config;
            }

            JsonElement data = null;
            if (element.getAsJsonObject().has("data")) {
                data = element.getAsJsonObject().get("data");
            }

            if (data == null || data.isJsonNull()) {
                return config;
            }

            String decrypted = CipherUtils.decrypt(data.toString());
            config = (ConfigResponse) mGson.fromJson(decrypted, new ConfigTypeToken(this).getType());
            if (config != null) {
                // The status is set to 1 so the decrypted result reads as successful to callers.
                config.status = 1;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return config;
    }
}
