/*
 * Handles the result of the pay-option request. On a successful response with a pay type, it adds
 * the client type to the pay type, checks it against the order's country and saves the response as
 * payment history. It then copies the per-option pay types onto the order and starts payment
 * through PayOptionLogic. A failed response, a missing pay type, a rejected pay type or a network
 * error all go to PayOptionLogic.handleFail, and the loading dialog is dismissed in both
 * callbacks.
 */
package app.pay.option;

import android.text.TextUtils;

import app.pay.sdk.common.CacheManager;
import pay.helper.JsonUtils;
import app.ui.dialog.LoadingDialog;
import app.network.request.ResponseCallback;

import app.resources.AppContext;

import com.lanreza.paysdk.pay.model.PayOptionData;
import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.network.response.PayOptionResponse;

public class PayOptionCallback implements ResponseCallback
{
    public final PayOptionLogic logic;

    /**
     * The loading dialog is dismissed only after the success or failure handling has run.
     */
    public final LoadingDialog checker;

    public PayOptionCallback(PayOptionLogic logic, LoadingDialog checker)
    {
        this.logic = logic;
        this.checker = checker;
    }

    /**
     * 发送数据成功时回调
     *
     * @param jsondata 响应的数据
     */
    @Override
    public void onSuccess(Object jsondata, Object header, boolean fromCache)
    {
        // The response is cast without a type check, so this callback must only be attached to a
        // request that yields a PayOptionResponse.
        final PayOptionResponse response = (PayOptionResponse)jsondata;
        // 提取支付方式
        if (null != response && response.isSuc())
        {
            final PayOptionData data = response.getData();
            if (null != data && null != data.getPayType() && !data.getPayType().isEmpty())
            {
                String payType = data.getPayType();
                String clientType = logic.order.getClientType();
                // An empty client type defaults to WAP, so a server pay type of "cashfree" becomes
                // "cashfree_WAP", which is the form the provider registries and the country lists
                // in isValidPayType expect.
                clientType = TextUtils.isEmpty(clientType) ? "WAP" : clientType;
                payType = payType + "_" + clientType;

                // 格式化
                data.setPayType(payType);
                // The suffixed value has just been written back into data, so the JSON cached
                // below and the value passed to startPay both carry the client-type suffix.
                if (PayOptionLogic.isValidPayType(logic.order.getCountry(), payType))
                {
                    // 缓存历史支付方式
                    final PayOrder order = logic.order;
                    if (null != order)
                    {
                        // With mid "m1", country "in" and a null channel, the key is
                        // "history_pay_type_m1_in_". This is the key fetchPayOptionResponse reads
                        // back when a later request fails.
                        String key = PayOptionLogic.buildHistoryKey(order.getMid(), order.getCountry(), order.getChannelId());
                        String value = JsonUtils.toJson(response);
                        CacheManager.getInstance(AppContext.instance).put(key, value);
                    }

                    // The whole response is passed so the order can learn a pay type for each
                    // option in the list, in addition to the main pay type started below.
                    PayOptionLogic.cachePayTypes(logic.order, response);
                    logic.startPay(response.getData().getPayType());
                }
                else
                {
                    logic.handleFail();
                }
            }
            else
            {
                logic.handleFail();
            }
        }
        else
        {
            logic.handleFail();
        }
        checker.dismissDialog();
    }

    /**
     * 发送数据失败时回调
     *
     * @param ex 请求发送失败的异常
     */
    @Override
    public void onError(Exception ex, Object header)
    {
        // On a network error there is no fresh response, so handleFail tries the cached history
        // and then a country default.
        logic.handleFail();
        checker.dismissDialog();
    }
}
