/*
 * Turns a card-list reply into a CardListResponse and decrypts the payload only on success.
 * parseResponse delegates to parseCardList, which reads the outer status and then either maps the
 * whole body with the inherited gson or decrypts "data" and maps that. Afterwards the inherited
 * statusFlag may force the status to 1.
 */
package app.pay.request;

import android.app.Activity;
import android.text.TextUtils;

import com.lanreza.paysdk.pay.network.response.CardListResponse;

import org.json.JSONObject;

import app.network.request.BaseRequest;
import pay.sdk.core.http.Crypto;
import app.network.request.HttpRequest2;

public class CardListRequest extends BaseRequest<CardListResponse> {

    public CardListRequest(Activity activity,
                           HttpRequest2<CardListResponse> request,
                           String path) {
        super(activity, request, path);
    }

    @Override
    public Object parseResponse(String json) {
        CardListResponse response = null;
        try {
            response = parseCardList(json);
            if ((statusFlag == 1) && (response != null)) {
                response.setStatus(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }

    public final CardListResponse parseCardList(String json) {
        CardListResponse response = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.getInt("status");
            // Example: {"status":0,...} skips decryption and maps the plain body; only status 1
            // has its "data" string decrypted.
            if (status != 1) {
                response = gson.fromJson(json, getResponseClass());
            } else {
                String data = jsonObject.getString("data");
                String decrypted = Crypto.decrypt(data);
                // An empty decryption result gives null, which callers see as a failed parse.
                if (TextUtils.isEmpty(decrypted)) {
                    response = null;
                } else {
                    // wrap the decrypted payload so it maps onto the response's "data" field
                    json = "{\"data\":" + decrypted + "}";
                    response = gson.fromJson(json, getResponseClass());
                }
            }
            if (response != null) {
                response.setStatus(status);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }

    @Override
    public boolean shouldCache() {
        return true;
    }
}
