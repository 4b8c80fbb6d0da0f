/*
 * Requests and parses the wallet list from the config endpoint. create always queries group
 * "wallets_v2" on the test or production host. parseResponse decrypts "data" and maps
 * lazy_load.wallets_v2 into WalletsListResponse, so the parameter and the lookup key must stay
 * equal.
 */
package app.pay.request;

import android.content.Context;

import com.lanreza.paysdk.pay.network.response.WalletsListResponse;

import java.util.TreeMap;

import org.json.JSONObject;

import app.network.request.BaseRequest;
import pay.sdk.core.http.Crypto;
import app.network.request.HttpRequest2;
import app.network.request.ResponseCallback;

public class WalletsListRequest extends BaseRequest<WalletsListResponse> {

    public WalletsListRequest(Context context, HttpRequest2 request, String path) {
        super(context, request, path);
    }

    public static WalletsListRequest create(Context context,
                                            boolean isTest,
                                            ResponseCallback<WalletsListResponse> callback) {
        HttpRequest2<WalletsListResponse> request = new HttpRequest2<>();
        // isTest chooses the host and is copied into request.debug.
        request.baseUrl = isTest ? "http://203.0.113.10:8009/api/appconfig/" : "https://config.example/api/appconfig/";
        String path = "config/get";
        // Renaming this group also requires changing the lazy_load key read in parseResponse to
        // match.
        String group = "wallets_v2";
        request.path = path;
        request.callback = callback;

        // TreeMap keeps the parameters sorted by key; here there is only one.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("group", group);
        request.params = params;
        request.debug = isTest;
        return new WalletsListRequest(context, request, path);
    }

    @Override
    public Object parseResponse(String json) {
        WalletsListResponse response = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.getString("data");
            int status = jsonObject.getInt("status");
            String decrypted = Crypto.decrypt(data);
            JSONObject decryptedJsonObj = new JSONObject(decrypted);
            JSONObject lazyLoadJsonObj = decryptedJsonObj.getJSONObject("lazy_load");
            // Example: decrypted {"lazy_load":{"wallets_v2":{...}}} maps the inner object; a
            // missing key throws and returns null.
            String walletsListJsonString = lazyLoadJsonObj.getString("wallets_v2");
            response = gson.fromJson(walletsListJsonString, getResponseClass());
            // Throws if gson returned null, and the catch turns that into a null result.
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
