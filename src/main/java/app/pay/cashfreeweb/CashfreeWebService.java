/*
 * Holds the state of one Cashfree web payment page, plus the bridge its JavaScript calls.
 * CashfreeWebOrderImpl sets orderResponse, payOrder and the inherited activity and handler, then
 * loads the page with the header from buildParams. The page reports progress through payReport and
 * the final result through payResult. payResult maps the transaction status to the handler's
 * success, error, cancel or pending callback, then posts the status to the sdk_callback endpoint,
 * whose reply CashfreeWebCallback logs.
 */
package app.pay.cashfreeweb;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import pay.cashfree.web.CashfreeWebPayHelper;
import pay.sdk.core.common.AppLog;
import app.network.request.HttpRequest2;
import pay.helper.JsonUtils;
import app.pay.request.SendTranParamRequest;
import app.pay.order.PayErrorListener;
import app.pay.base.PayPageBase;

import com.google.gson.Gson;
import com.lanreza.paysdk.cashfreeWeb.network.response.CashfreeWebPayResult;
import com.lanreza.paysdk.cashfreeWeb.network.response.OrderCashfreeWebResponse;
import com.lanreza.paysdk.pay.model.PayError;
import com.lanreza.paysdk.pay.model.PayOrder;

import common.text.StringUtils;
import app.resources.PaySdk;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class CashfreeWebService extends PayPageBase<OrderCashfreeWebResponse> {
    public static final AppLog.Logger LOGGER = new AppLog.Logger("CashfreeWebServiceImpl");
    /**
     * Must be set before buildParams or payResult runs, since both read it directly.
     */
    public OrderCashfreeWebResponse orderResponse;
    public PayOrder payOrder;

    // Builds the X-CLIENT-PARAMS header sent with the web payment page request.
    public final Map<String, String> buildParams() {
        // Every order field goes into one JSON object, which becomes the value of a single header.
        Map<String, String> data = new HashMap<>();
        data.put("appId", orderResponse.getAppId());
        data.put("orderId", orderResponse.getOrderId());
        data.put("orderAmount", orderResponse.getOrderAmount());
        data.put("customerName", orderResponse.getCustomerName());
        data.put("customerPhone", orderResponse.getCustomerPhone());
        data.put("customerEmail", orderResponse.getCustomerEmail());
        data.put("notifyUrl", orderResponse.getNotifyUrl());
        data.put("signature", orderResponse.getSignature());
        data.put("orderNote", orderResponse.getOrderNote());
        data.put("orderCurrency", orderResponse.getOrderCurrency());
        data.put("returnUrl", orderResponse.getReturnUrl());
        data.put("sdkVersion", String.valueOf(14));
        AppLog.debug(LOGGER,StringUtils.builder("orderId is ").append(orderResponse.getOrderId()).toString());
        Map<String, String> extraMap = new HashMap<>();
        extraMap.put("X-CLIENT-PARAMS", JsonUtils.toJson(data));
        // Logs only the header name, not the JSON value with the customer details and signature.
        AppLog.debug(LOGGER,StringUtils.builder("extraMap is ").append(extraMap.keySet().toString()).toString());
        return extraMap;
    }
    /**
     * The class is inner, so its methods read the enclosing service's activity, payOrder,
     * orderResponse and handler at the moment they are called. Only methods marked
     * JavascriptInterface are visible to the page, and WebView calls them on its own thread, not
     * the UI thread.
     */
    public class CashfreeWebJsBridge {


        /**
         * Forwards each page action and its raw JSON to CashfreeWebPayHelper.reportPayment, with
         * the current activity and order.
         */
        @JavascriptInterface
        public void payReport(String action, String jsonData) {
            AppLog.debug(LOGGER,"action: " + action + " jsonData: " + jsonData);
            CashfreeWebPayHelper.reportPayment(activity, payOrder, action, jsonData);
        }

        @JavascriptInterface
        public void payResult(String result) {
            AppLog.debug(LOGGER,"payResult:"+result);

            int errType;
            String errMsg;

            CashfreeWebPayResult paymentResult = null;
            // Malformed JSON is caught and leaves paymentResult null, which falls into the type 7
            // branch below.
            try {
                Gson gson=JsonUtils.gson;
                paymentResult=gson.fromJson(result,CashfreeWebPayResult.class);
            } catch (Exception e) {
                e.printStackTrace();

            }

            // A result missing its status or its message counts as unknown (type 7), even if the
            // status alone would be valid.
            if (paymentResult == null || paymentResult.getTxStatus() == null || paymentResult.getTxMsg() == null) {
                PayErrorListener callback = handler;
                if (callback != null) {
                    String msg = "unknown err. : result is null";
                    PayError error = new PayError(7,msg);
                    callback.onError(error);
                }

            }else{


                String status = paymentResult.getTxStatus();
                String msg = paymentResult.getTxMsg();

                PayErrorListener callback=handler;
                // With no handler, for example after release, no callback fires.
                if (callback != null) {
                    // Statuses match ignoring case. Example: "Failed" with an empty message gives
                    // type 4 "transaction fail.". PENDING and FLAGGED both call onPending with the
                    // message. Any other status, say "X", gives type 7 "unknown err. :X".
                    if ("SUCCESS".equalsIgnoreCase(status)) {
                       callback.onSuccess();
                    }else{
                        if ("FAILED".equalsIgnoreCase(status)) {
                            errType = 4;
                            errMsg = TextUtils.isEmpty(msg)? "transaction fail." : msg;
                            PayError error = new PayError(errType,errMsg);
                            callback.onError(error);
                        } else if ("CANCELLED".equalsIgnoreCase(status)) {
                            callback.onCancel();
                        } else if ("PENDING".equalsIgnoreCase(status)) {
                            callback.onPending(msg);
                        } else if ("FLAGGED".equalsIgnoreCase(status)) {
                            callback.onPending(msg);
                        } else {
                            errType = 7;
                            errMsg = StringUtils.concat("unknown err. :" , status);
                            PayError error = new PayError(errType,errMsg);
                            callback.onError(error);
                        }
                    }
                }
            }

            // The report is sent only while both the response and the activity are set. data gets
            // txStatus, txMsg and paymentMode only when all three are present; otherwise the
            // report carries "{}".
            String orderId = orderResponse.getOrderId();
            Map data = new HashMap();
            if (orderResponse != null && activity != null) {
                if (paymentResult != null
                        && paymentResult.getTxStatus() != null
                        && paymentResult.getTxMsg() != null
                        && paymentResult.getPaymentMode() != null) {

                    data.put("txStatus", paymentResult.getTxStatus());
                    data.put("txMsg", paymentResult.getTxMsg());
                    data.put("paymentMode", paymentResult.getPaymentMode());
                }
                Activity activity = CashfreeWebService.this.activity;
                HttpRequest2 requestBuilder = new HttpRequest2<>();
                String BASE_URL = "https://pay.payment-api.example/api/pay/";
                if (PaySdk.instance.debug) {
                    BASE_URL = "http://203.0.113.10:8001/api/pay/";
                }
                requestBuilder.baseUrl = BASE_URL;
                requestBuilder.path = "callback/sdk_callback";
                requestBuilder.callback = new CashfreeWebCallback();

                TreeMap<String,String> treeMap = new TreeMap<>();
                // mid was copied into the response by CashfreeWebOrderImpl's startPay callback.
                treeMap.put("mid",orderResponse.getmMid());
                treeMap.put("order_id",orderResponse.getOrderId());
                String value = "";
                // If converting data to JSON throws, data is sent as the empty string.
                try {
                    value = new JSONObject(data).toString();
                }catch (Exception e){
                }
                treeMap.put("data",value);
                requestBuilder.params = treeMap;
                // The reply goes to CashfreeWebCallback, which only logs it.
                SendTranParamRequest request1 = new SendTranParamRequest(activity, requestBuilder, "callback/sdk_callback");
                request1.execute();
            }
        }
    }
}
