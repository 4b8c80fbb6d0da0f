/*
 * Builds the request that asks the server to send an SMS code to a phone, sending the captcha
 * token and value with the phone and national code, and parses the reply into SmsResponse. Unlike
 * the captcha and config requests, a success reply is parsed straight from the whole JSON, with no
 * decrypt step.
 */
package c.h.a.api;

import network.util.log.Logger;
import sdk.base.framework.net.http.RequestCallback2;
import network.http.base.params.RequestParams;
import network.http.request.BaseRequest;

import com.google.gson.JsonElement;

import java.util.Map;

public class SmsRequest extends BaseRequest {

    public SmsRequest(RequestParams params) {
        super(params);
    }

    public static SmsRequest createSmsRequest(boolean isTest, String phone, String nationalCode, String recaptchaToken, String recaptcha, RequestCallback2.ResponseCallback<SmsResponse> callback) {
        RequestParams params = new RequestParams();
        if (isTest) {
            params.baseUrl = "http://203.0.113.10:8009/api/accounts/";
            params.path = "sms/send_code";
        } else {
            params.baseUrl = "https://api.service.example/api/accounts/";
            params.path = "sms/send_code";
        }

        params.callback = callback;

        Map<String, String> paramMap = BaseRequest.getPublicParams();
        // The sms_hash value differs between the test host and the production host.
        if (isTest) {
            paramMap.put("sms_hash", "me_want:gamecenter_app");
        } else {
            paramMap.put("sms_hash", "1");
        }

        // All four caller values are put in as given, with no check for null or empty strings.
        paramMap.put("phone", phone);
        paramMap.put("national_code", nationalCode);
        paramMap.put("recaptcha_token", recaptchaToken);
        paramMap.put("recaptcha", recaptcha);
        params.params = paramMap;

        params.logger = Logger.getInstance();
        params.method = 2;
        return new SmsRequest(params);
    }

    @Override
    public Object parseData(String json) {
        SmsResponse config = null;
        try {
            JsonElement element = mJsonParser.parse(json);
            // A status other than 1 is parsed as an error reply. Otherwise the same JSON is parsed
            // and its status forced to 1, so a reply with no status field also reads as success.
            if (element.getAsJsonObject().has("status") && element.getAsJsonObject().get("status").getAsInt() != 1) {
                config = (SmsResponse) mGson.fromJson(json, resovleClazzInfo());
            } else {
                config = (SmsResponse) mGson.fromJson(json, new SmsTypeToken(this).getType());
                if (config != null) {
                    config.status = 1;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return config;
    }
}
