/*
 * Runs a Cashfree web payment in two steps. First, startPay posts the order to the pay/order
 * endpoint. On a successful reply with a usable order, it creates the CashfreeWebService once,
 * gives it the order response and order, and tells the task the order is ready. Then payWeb uses
 * that service to register the JavaScript bridge, load the payment page into the task's WebView
 * with the client-params header, and report a launch event. Failures go through fail with a
 * numeric error type and message. Simple, option, card and UPI payments and activity results are
 * refused.
 */
package app.pay.cashfreeweb;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import pay.cashfree.web.network.CashfreeWebOrderRequest;
import pay.cashfree.web.CashfreeWebPayHelper;
import app.network2.ServerSetting;
import app.network.request.HttpRequest2;
import app.network.request.ResponseCallback;
import pay.helper.OrderUtil;
import pay.helper.PayReport;
import app.pay.order.PayErrorListener;
import app.pay.task.PayHandler;
import app.pay.task.PayTask;

import com.lanreza.paysdk.cashfreeWeb.network.response.OrderCashfreeWebResponse;
import com.lanreza.paysdk.pay.model.PayError;
import com.lanreza.paysdk.pay.model.PayOrder;

import app.resources.PaySdk;

import java.util.TreeMap;

public class CashfreeWebOrderImpl extends PayHandler {

    /**
     * Last reply seen by startPay's callback. It is set before any check, so it can hold an error
     * reply or null. payWeb passes it to the transaction report.
     */
    public OrderCashfreeWebResponse orderResponse;

    public CashfreeWebOrderImpl(Activity activity, PayErrorListener handler) {
        super(activity, handler);
    }
    /**
     * Needs a successful startPay first, since only that callback sets service and
     * service.orderResponse. When the response or the activity is missing, both the service's
     * handler and the task get the same message with error type 6.
     */
    @Override
    public void payWeb(PayTask.WebPayTask task) {

        if (service == null) {
            fail(6, "PayCashFreeWebOrder the PayImpl obj is null.");
            return;
        }

        OrderCashfreeWebResponse response = service.orderResponse;

        String msg;
        int errorType;
        if (response == null) {
            errorType = 6;
            msg = "CashfreeWebServiceImpl. err orderResponse is null.";
            if (service.handler != null){
                PayError error = new PayError(errorType,msg);
                service.handler.onError(error);
            }
            if (task != null) {
                task.onError("CashfreeWebServiceImpl. err orderResponse is null");
            }
        } else {

            if (service.activity == null) {
                errorType = 6;
                msg = "CashfreeWebServiceImpl. err mActivity is null.";

                if (service.handler != null){
                    PayError error = new PayError(errorType,msg);
                    service.handler.onError(error);
                }
                if (task != null) {
                    task.onError(msg);
                }

            } else {
                // The bridge is an inner instance of the service, so page JavaScript calling
                // CashfreeWebJS reaches this service's order, activity and handler. It is added
                // before loadUrl because a WebView exposes new interfaces only to pages loaded
                // afterwards.
                task.webView.addJavascriptInterface(service.new CashfreeWebJsBridge(), "CashfreeWebJS");
                // Debug builds load the test page. Either URL passes through ServerSetting.rebase,
                // and the map from buildParams is sent as extra HTTP headers with the page
                // request.
                if (PaySdk.instance.debug) {
                    task.webView.loadUrl(ServerSetting.rebase("http://test.webpay.example/iz4mhl?refresh=1&from_app=1"), service.buildParams());
                }else {
                    task.webView.loadUrl(ServerSetting.rebase("https://www.webpay.example/bjcl3e?from_app=1"), service.buildParams());
                }
                PayReport.reportWebEvent("pay_web_launch", service.activity, service.payOrder.getmOrderId(), PayReport.SceneName.webPay);
                // Signals that the page load has been started, not that payment finished.
                task.onRequestFinish();
            }

        }

        // Runs after every branch, including the error ones, so the transaction report is sent
        // even when no page was loaded. It reads this handler's payOrder and orderResponse, not
        // the service's copies.
        PayOrder order = payOrder;
        OrderCashfreeWebResponse orderResponse = this.orderResponse;
        PayReport.PayScene scene = PayReport.PayScene.fromPayType(task);
        PayTask.WebPayTask taskcopy = task;

        CashfreeWebPayHelper.reportOrderTransaction(activity,order, orderResponse, scene, taskcopy);
    }


    /**
     * Order given to startPay. The callback and payWeb both read it through this field.
     */
    public PayOrder payOrder;

    /**
     * Drops the activity references held by this handler and its service. Clearing the service's
     * handler means later bridge results reach no listener. Clearing its activity means payResult
     * skips the server report.
     */
    @Override
    public void release() {
        this.activity = null;
        if (this.service != null){
            this.service.activity = null;
            this.service.handler = null;
        }
    }

    /**
     * Results of this payment come through the JavaScript bridge, so any activity result is
     * reported as failure type 6.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fail(6, "PayOrderImpl onActivityResult the CashfreeWeb not support");
    }

    /**
     * Only payWeb is supported. This method and the three pay methods below each fail with error
     * type 6.
     */
    @Override
    public void paySimple(PayTask.SimplePayTask task) {
        fail(6,"PayOrderImpl the CashfreeWeb not support simplePay");
    }

    @Override
    public void payOption(PayTask.OptionPayTask task) {
        fail(6, "PayOrderImpl the CashfreeWeb not support option");
    }

    @Override
    public void payCard(PayTask.CardPayTask task) {
        fail(6, "PayOrderImpl the CashfreeWeb not support card");
    }

    @Override
    public void payUpi(PayTask.UpiPayTask task) {
        fail(6, "PayOrderImpl the CashfreeWeb not support upi");
    }

    /**
     * Null until the first successful order reply creates it. After that, the same instance is
     * reused for later orders.
     */
    public CashfreeWebService service;

    /**
     * Marks the order as cashfree_WEB and posts it. The reply arrives later in the callback below,
     * which decides whether payWeb may run.
     */
    @Override
    public void startPay(PayOrder payOrder,final PayTask task) {
        this.payOrder = payOrder;
        if (payOrder != null) {
            payOrder.setPayType("cashfree_WEB");
        }
        // The activity, order and scene are read now, before the request, and used to build its
        // parameters.
        Activity activity = this.activity;
        PayOrder order = this.payOrder;
        PayReport.PayScene payType = PayReport.PayScene.fromPayType(task);
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object data, Object object, boolean networkChanged) {
                int errorType;
                String msg;
                boolean isErr = false;
                OrderCashfreeWebResponse response = (OrderCashfreeWebResponse) data;
                orderResponse = response;
                if (response != null) {
                    // An unsuccessful reply that is an order error fails with type 8. Any other
                    // failed reply fails with type 5, using the server message or a default when
                    // it is empty. Example: isSuc false, isOrderError false, msg "" leads to
                    // fail(5, "PayCashFreeWebOrder server error. try it later.").
                    if (!response.isSuc()) {
                        isErr = true;
                        msg = response.getMsg();
                        if (response.isOrderError()) {
                            errorType = 8;
                            fail(errorType, msg);
                        } else {
                            if (TextUtils.isEmpty(msg)) {
                                errorType = 5;
                                msg = "PayCashFreeWebOrder server error. try it later.";
                                fail(errorType, msg);
                            } else {
                                errorType = 5;
                                fail(errorType, msg);
                            }
                        }
                    } else {
                        PayOrder currentOrder = CashfreeWebOrderImpl.this.payOrder;
                        // A successful reply is still rejected with type 6 when the order is null
                        // or has an empty uid.
                        if (currentOrder != null && !TextUtils.isEmpty(currentOrder.getUid())) {
                            isErr = false;
                        } else {
                            isErr = true;
                            errorType = 6;
                            msg = "PayCashFreeWebOrder the PayOrder obj uid is empty.";
                            fail(errorType, msg);
                        }
                    }
                } else {
                    isErr = true;
                    errorType = 5;
                    msg = "PayCashFreeWebOrder server error. try it later.";
                    fail(errorType, msg);
                }

                if (!isErr) {
                    // The service is built once with the current activity and listener. An
                    // existing service is reused as it is, with whatever activity and handler it
                    // already holds.
                    if (service == null) {
                        PayErrorListener callback = listener;
                        service = new CashfreeWebService();
                        service.activity = CashfreeWebOrderImpl.this.activity;
                        service.handler = callback;
                    }

                    if (service == null) {
                        errorType = 6;
                        msg = "PayCashFreeWebOrder the PayImpl obj is null.";
                        fail(errorType, msg);
                        return;
                    }

                    PayOrder order = CashfreeWebOrderImpl.this.payOrder;
                    if (order == null) {
                        errorType = 6;
                        msg = "PayCashFreeWebOrder: the PayOrder obj is null.";
                        fail(errorType, msg);
                    } else {
                        // Copies the order's mid into the response. payResult later sends it as
                        // "mid" to the sdk_callback endpoint.
                        orderResponse.setmMid(order.getMid());

                        service.orderResponse = response;
                        service.payOrder = CashfreeWebOrderImpl.this.payOrder;

                        // onPayOrderFinish is the task's signal that payWeb can now be called.
                        if (task != null) {
                            task.onPayOrderFinish();
                        }

                    }
                }

            }

            // Transport errors fail with type 5, using the exception's message when it is
            // non-empty and the default server-error text otherwise.
            @Override
            public void onError(Exception exception, Object object) {
                if (exception != null) {
                    String message = exception.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        fail(5, message);
                        return;
                    }
                }
                fail(5, "PayCashFreeWebOrder server error. try it later.");
            }

        };

        HttpRequest2<OrderCashfreeWebResponse> requestBuilder = new HttpRequest2<>();

        // Debug builds post to the local test server instead of the live API.
        String BASE_URL = "https://pay.payment-api.example/api/pay/";
        if (PaySdk.instance.debug) {
            BASE_URL = "http://203.0.113.10:8001/api/pay/";
        }
        requestBuilder.baseUrl = BASE_URL;
        requestBuilder.path = "pay/order";
        requestBuilder.callback=callback;

        // The TreeMap keeps the order parameters sorted by key.
        TreeMap<String, String> params = new TreeMap<>();
        OrderUtil.fillOrderParams(order, payType,"cashfree_WEB",params);

        requestBuilder.params = params;
        requestBuilder.debug = PaySdk.instance.debug;
        // Executing the request ends in the callback above, set on requestBuilder.
        CashfreeWebOrderRequest request1 = new CashfreeWebOrderRequest(activity, requestBuilder, "pay/order");
        request1.execute();
    }
}
