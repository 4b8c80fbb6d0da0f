/*
 * Decrypts the "data" field of a payment-options reply and maps it directly into PayOptionData,
 * with no lazy_load lookup, then wraps that in a new PayOptionResponse. The status is set only
 * when it equals 1.
 */
package app.pay.request;

import android.content.Context;

import com.lanreza.paysdk.pay.model.PayOptionData;
import com.lanreza.paysdk.pay.network.response.PayOptionResponse;

import org.json.JSONObject;

import app.network.request.BaseRequest;
import pay.sdk.core.http.Crypto;
import app.network.request.HttpRequest2;
import pay.helper.JsonUtils;

public class PayOptionRequest extends BaseRequest<PayOptionResponse> {

    public PayOptionRequest(Context context,
                            HttpRequest2 request,
                            String path) {
        super(context, request, path);
    }

    @Override
    public boolean shouldCache() {
        return true;
    }

    @Override
    public Object parseResponse(String json) {
        PayOptionResponse response = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.getString("data");
            int status = jsonObject.getInt("status");
            String decrypted = Crypto.decrypt(data);
            // Uses JsonUtils.gson rather than the inherited gson instance.
            PayOptionData payOptionData = JsonUtils.gson.fromJson(decrypted, PayOptionData.class);
            // A response object is returned even when mapping gives null, so its data may be
            // unset; only exceptions before this line give null.
            response = new PayOptionResponse();
            if (payOptionData != null) {
                response.setData(payOptionData);
            }
            if (status == 1) {
                response.setStatus(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }
}
