/*
 * Turns the server's phone response into a PhoneCallback call on the fetcher's listener,
 * substituting the fixed fallback number whenever no usable phone comes back.
 */
package app.pay.task;

import android.text.TextUtils;

import com.lanreza.paysdk.pay.network.response.OrderPhoneResponse;

import app.network.request.ResponseCallback;
import app.pay.order.PhoneCallback;

public class OrderPhoneCallback implements ResponseCallback {
    public final PhoneFetcher fetcher;

    public OrderPhoneCallback(PhoneFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onSuccess(Object data, Object tag, boolean fromCache) {
        // data is expected to be an OrderPhoneResponse; any other type throws ClassCastException.
        OrderPhoneResponse result = (OrderPhoneResponse) data;
        if (result != null && result.isSuc()) {
            String phone = result.getPhone();
            if (!TextUtils.isEmpty(phone)) {
                PhoneCallback listener = fetcher.listener;
                if (listener != null) {
                    listener.onPhoneResult(phone);
                }
                return;
            }
        }
        // fall back to the placeholder number when the server gives none
        PhoneCallback listener = fetcher.listener;
        if (listener != null) {
            listener.onPhoneResult("7777777777");
        }
    }

    @Override
    public void onError(Exception error, Object tag) {
        PhoneCallback listener = fetcher.listener;
        if (listener != null) {
            listener.onPhoneResult("7777777777");
        }
    }
}
