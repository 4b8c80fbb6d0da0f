/*
 * Copies a PayOrder's fields into a caller-supplied sorted map of order request parameters.
 * Required fields are written even when their getter returns null, and optional ones only when
 * non-empty. The pay type is converted to its backend channel name by toChannelName. The map is
 * filled in place, and a null order leaves it untouched.
 */
package pay.helper;

import android.text.TextUtils;

import com.device.util.info.helper.CoroutineUtils;
import com.lanreza.paysdk.pay.model.PayOrder;
import pay.sdk.core.common.AppLog;

import java.util.TreeMap;

public class OrderUtil {
    public static final AppLog.Logger LOG = new AppLog.Logger("OrderUtil");

    public static void fillOrderParams(final PayOrder mPayOrder, final PayReport.PayScene paySceneMode,
                                       final String payType,
                                       final TreeMap<String, String> orderMap) {
        if (mPayOrder == null) {
            return;
        }

        orderMap.put("m_order_id", mPayOrder.getmOrderId());
        orderMap.put("uid", mPayOrder.getUid());
        orderMap.put("pay_amount", String.valueOf(mPayOrder.getPayAmount()));
        orderMap.put("client_type", mPayOrder.getClientType());
        orderMap.put("callback_url", mPayOrder.getCallbackUrl());
        // payType must not be null, since switching on a null String throws NullPointerException.
        orderMap.put("pay_type", OrderUtil.toChannelName(payType));
        orderMap.put("mid", mPayOrder.getMid());
        orderMap.put("checksum", mPayOrder.getChecksum());
        orderMap.put("return_url", mPayOrder.getReturnUrl());

        if (!TextUtils.isEmpty(mPayOrder.getUnit())) {
            orderMap.put("unit", mPayOrder.getUnit());
        }

        // At most one phone field is written: phone_number wins, and vdm_phone_number is used only
        // when phone_number is empty.
        if (!TextUtils.isEmpty(mPayOrder.getPhoneNumber())) {
            orderMap.put("phone_number", mPayOrder.getPhoneNumber());
        } else if (!TextUtils.isEmpty(mPayOrder.getVdmPhoneNumber())) {
            orderMap.put("vdm_phone_number", mPayOrder.getVdmPhoneNumber());
        }

        if (!TextUtils.isEmpty(mPayOrder.getChannelId())) {
            orderMap.put("channel_id", mPayOrder.getChannelId());
        }

        if (!TextUtils.isEmpty(mPayOrder.getOrderName())) {
            orderMap.put("order_name", mPayOrder.getOrderName());
        }

        if (!TextUtils.isEmpty(mPayOrder.getCountry())) {
            orderMap.put("location", mPayOrder.getCountry());
        }

        // pay_channel_detail comes from extra for the LOCAL channel, is left out for SKU and
        // ORIGIN, and comes from code for every other channel.
        if (paySceneMode != null) {
            orderMap.put("pay_channel", paySceneMode.getName());
            if (PayReport.Channel.LOCAL.value.equals(paySceneMode.getName())) {
                orderMap.put("pay_channel_detail", paySceneMode.extra);
            } else if (PayReport.Channel.SKU.value.equals(paySceneMode.getName())
                    || PayReport.Channel.ORIGIN.value.equals(paySceneMode.getName())) {
                // ignore
            } else {
                orderMap.put("pay_channel_detail", paySceneMode.code);
            }
        }

        final String gaid = CoroutineUtils.gaid;
        AppLog.logDebug(LOG, "gaid:" + gaid);
        if (!TextUtils.isEmpty(gaid)) {
            orderMap.put("gaid", gaid);
        }
    }

    /**
     * to backend type
     */
    public static String toChannelName(String payType) {
        String type = payType;
        // Only the listed variants are folded: "paytm_WEB" becomes "paytm", while "payermax_WEB"
        // or any other value comes back unchanged.
        switch (type) {
            case "paytm_WAP":
            case "paytm_WEB":
                type = "paytm";
                break;
            case "cashfree_WAP":
            case "cashfree_WEB":
                type = "cashfree";
                break;
            case "payermax_WAP":
                type = "payermax";
                break;
        }

        return type;
    }
}
