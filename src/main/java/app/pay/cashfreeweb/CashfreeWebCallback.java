/*
 * Logs a non-null SendTranParamResponse as JSON under CashfreeWebService's logger when a request
 * succeeds. onError does nothing, so failures pass silently.
 */
package app.pay.cashfreeweb;

import pay.sdk.core.common.AppLog;
import app.network.request.ResponseCallback;
import pay.helper.JsonUtils;

import com.lanreza.paysdk.pay.network.response.SendTranParamResponse;

public class CashfreeWebCallback implements ResponseCallback {
    @Override
    public void onSuccess(Object data, Object object, boolean networkChanged) {
        // The cast assumes data is a SendTranParamResponse or null; any other type throws
        // ClassCastException.
        SendTranParamResponse response = (SendTranParamResponse) data;
        if (null != response) {
            AppLog.info(CashfreeWebService.LOGGER, JsonUtils.toJson(response));
        }
    }

    @Override
    public void onError(Exception e, Object object) {

    }
}
