/*
 * Sends payment analytics events for the web-checkout flow. Both methods build an alternating
 * key/value list from the order and pass it to Analytics.logEvent with the order's uid as the
 * event id. reportPayment also merges extra pairs parsed from a JSON string, while
 * reportOrderTransaction adds the gateway order id, the phone and optional scene and task details.
 */
package pay.cashfree.web;

import android.app.Activity;

import com.lanreza.paysdk.cashfreeWeb.network.response.OrderCashfreeWebResponse;
import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.model.PaymentOption;

import java.util.ArrayList;
import java.util.Map;

import app.pay.task.PayTask;
import pay.analytics.Analytics;
import pay.helper.JsonUtils;
import pay.helper.MapTypeToken;
import pay.helper.PayReport;

public class CashfreeWebPayHelper extends PayReport {

    public static void reportPayment(Activity context, PayOrder order, String event, String extraParam) {
        // Without an order or an activity nothing is logged.
        if (order == null || context == null) return;
        Analytics analytics = Analytics.getInstance();
        String anm = "pay_sdk";
        String typeName = SceneName.webPay.value;
        String id = order.getUid();
        // Entries alternate name then value. Each key must be followed by its value so the pairing
        // stays aligned for logEvent.
        ArrayList<String> params = new ArrayList<>();
        params.add("game_pay_mid");
        params.add(order.getMid());
        params.add("m_order_id");
        params.add(order.getmOrderId());
        params.add("uid");
        params.add(order.getUid());
        params.add("user_source");
        params.add(order.getUserSource());
        params.add("pay_channel");
        params.add("cashfree_WEB");
        params.add("pay_sdk_anm");
        params.add(anm);
        params.add("pay_type_name");
        params.add(typeName);
        Map<String, String> extra = null;

        try {
            // Parse or type errors are printed and swallowed, leaving extra null, so the event is
            // still logged with only the fixed fields.
            extra = JsonUtils.gson.fromJson(extraParam, new MapTypeToken().getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (extra != null) {
            // Extra pairs come after the fixed ones, so a key equal to a fixed one, such as uid,
            // appears twice in the array.
            for (String key : extra.keySet()) {
                params.add(key);
                params.add(extra.get(key));
            }
        }
        analytics.logEvent(context, event, id, params.toArray(new String[params.size()]));
    }

    public static void reportOrderTransaction(Activity context, PayOrder order, OrderCashfreeWebResponse response, PayScene scene, PayTask payTask) {
        if (order == null || response == null || context == null) return;
        String orderName = "";
        String orderCode = "";
        String orderExtra = "";
        String levelStr = "";
        // With no scene, the four scene fields are sent as empty strings rather than omitted.
        if (scene != null) {
            orderName = scene.getName();
            orderCode = scene.code;
            orderExtra = scene.extra;
            levelStr = String.valueOf(scene.level);
        }
        PaymentOption paymentOption = null;
        String payType = null;
        // Without a task, a null option and a null type go to getPayType.
        if (payTask != null) {
            paymentOption = payTask.paymentOption;
            payType = payTask.payType;
        }
        Analytics.getInstance().logEvent(context, "pay_order_transaction",
                order.getUid(), "game_pay_mid", order.getMid(),
                "m_order_id", order.getmOrderId(), "order_id", response.getOrderId(),
                "uid", order.getUid(), "user_source", order.getUserSource(),
                "pay_channel", order.getPayType(paymentOption, payType),
                "phone", response.getCustomerPhone(), "pay_sdk_anm", "pay_sdk",
                "pay_type_name", orderName, "pay_order_name", orderCode, "pay_order_code", orderExtra,
                "pay_order_level", levelStr);
    }
}
