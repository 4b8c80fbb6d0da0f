/*
 * Builds and parses config requests whose answer sits under a key the caller chooses. create fills
 * an HttpRequest2 with the test or production host, the config/get path, the callback and a
 * "group" parameter, and passes the same group on as lazyKey. parseResponse decrypts "data" and
 * maps lazy_load[lazyKey] into NetBankingListResponse.
 */
package app.pay.request;

import android.content.Context;

import com.lanreza.paysdk.pay.network.response.NetBankingListResponse;

import java.util.TreeMap;

import org.json.JSONObject;

import app.network.request.BaseRequest;
import pay.sdk.core.http.Crypto;
import app.network.request.HttpRequest2;
import app.network.request.ResponseCallback;

public class NetBankingListRequest extends BaseRequest<NetBankingListResponse> {

    /**
     * Key looked up under lazy_load when parsing; it must match a key in the decrypted payload, or
     * parsing yields null.
     */
    public String lazyKey = null;

    public NetBankingListRequest(Context context,
                                 HttpRequest2<NetBankingListResponse> request,
                                 String path,
                                 String lazyKey) {
        super(context, request, path);
        this.lazyKey = lazyKey;
    }

    public static NetBankingListRequest create(Context context,
                                               String group,
                                               boolean isTest,
                                               ResponseCallback<NetBankingListResponse> callback) {
        HttpRequest2<NetBankingListResponse> request = new HttpRequest2<>();
        // isTest picks the host and is also copied into the request's debug flag.
        request.baseUrl = isTest ? "http://203.0.113.10:8009/api/appconfig/" : "https://config.example/api/appconfig/";
        String path = "config/get";
        request.path = path;
        request.callback = callback;

        TreeMap<String, String> params = new TreeMap<>();
        params.put("group", group);
        request.params = params;
        request.debug = isTest;

        return new NetBankingListRequest(context, request, path, group);
    }

    @Override
    public Object parseResponse(String json) {
        NetBankingListResponse response = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.getString("data");
            int status = jsonObject.getInt("status");
            String decrypted = Crypto.decrypt(data);
            JSONObject decryptedJsonObj = new JSONObject(decrypted);
            JSONObject lazyLoadJsonObj = decryptedJsonObj.getJSONObject("lazy_load");
            // Example: group "banks" sends group=banks and reads {"lazy_load":{"banks":{...}}},
            // mapping the inner object.
            String waysJsonString = lazyLoadJsonObj.getString(lazyKey);
            response = gson.fromJson(waysJsonString, getResponseClass());
            response.setStatus(status);
            if (status == 1) {
                response.setStatus(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }
}
