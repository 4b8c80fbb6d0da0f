/*
 * Order request for the web checkout that reuses the base parser, marks the response with status 1
 * when the inherited statusFlag is 1, and opts into caching.
 */
package pay.cashfree.web.network;

import android.app.Activity;

import com.lanreza.paysdk.cashfreeWeb.network.response.OrderCashfreeWebResponse;

import app.network.request.BaseRequest;
import app.network.request.HttpRequest2;

public class CashfreeWebOrderRequest extends BaseRequest<OrderCashfreeWebResponse> {
    @Override
    public Object parseResponse(String json) {
        OrderCashfreeWebResponse response = null;
        try {
            response = (OrderCashfreeWebResponse) super.parseResponse(json);
            if (statusFlag == 1 && response != null) {
                response.setStatus(1);
            }
        } catch (Exception e) {
            // Any parse or cast failure yields null instead of propagating.
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    public CashfreeWebOrderRequest(Activity act, HttpRequest2<OrderCashfreeWebResponse> callback, String url) {
        super(act, callback, url);
    }

    @Override
    public boolean shouldCache() {
        // Always true, so every instance asks the base request for caching.
        return true;
    }
}
