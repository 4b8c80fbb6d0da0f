/*
 * Extracts the home-page configuration from an encrypted config reply. It decrypts "data",
 * descends to lazy_load.pay_home_v2 and maps that string into HomeConfigResponse. It also stores
 * that object's raw "all" value as list text.
 */
package app.pay.request;

import android.content.Context;

import com.lanreza.paysdk.pay.network.response.HomeConfigResponse;

import org.json.JSONObject;

import app.network.request.BaseRequest;
import pay.sdk.core.http.Crypto;
import app.network.request.HttpRequest2;

public class HomeConfigRequest extends BaseRequest<HomeConfigResponse> {

    public HomeConfigRequest(Context context,
                             HttpRequest2 request,
                             String path) {
        super(context, request, path);

    }

    @Override
    public Object parseResponse(String json) {
        HomeConfigResponse response = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.getString("data");
            int status = jsonObject.getInt("status");
            String decrypted = Crypto.decrypt(data);
            JSONObject decryptedJsonObj = new JSONObject(decrypted);
            JSONObject lazyLoadJsonObj = decryptedJsonObj.getJSONObject("lazy_load");
            String posJsonString = lazyLoadJsonObj.getString("pay_home_v2");
            response = gson.fromJson(posJsonString, getResponseClass());
            // If gson yields null here, this call throws and the catch returns null.
            response.setStatus(status);
            if (status == 1) {
                response.setStatus(1);
            }
            JSONObject posJsonObj = new JSONObject(posJsonString);
            String all = posJsonObj.getString("all");
            response.setListText(all);
        } catch (Exception ex) {
            ex.printStackTrace();
            response = null;
        }
        return response;
    }
}
