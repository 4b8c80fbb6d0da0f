/*
 * Chooses and starts a payment provider for an order. Providers sit in PaymentRegistry maps keyed
 * by pay type name and held by AppContext, and findPayHandler searches those maps in turn. Most of
 * the other methods use findPayHandler. A server pay type is accepted only if a provider is
 * registered for it and it is on the allow list for its country. cachePayTypes copies the
 * per-option pay types onto the order, and startPay hands the order to the matching provider. When
 * selection fails, handleFail uses the cached history response or the country default from
 * resolvePayType.
 */
package app.pay.option;

import android.app.Activity;
import android.text.TextUtils;

import app.pay.sdk.PayLauncher;
import pay.sdk.core.common.AppLog;
import app.pay.sdk.common.CacheManager;
import pay.helper.JsonUtils;
import app.pay.order.PayErrorListener;
import app.pay.task.PayHandler;
import app.pay.task.PayTask;
import app.pay.task.UnsupportedPayHandler;

import app.resources.AppContext;
import app.pay.core.PaymentProvider;
import app.pay.core.PaymentRegistry;
import app.pay.cashfree.CashfreeNativePlugin;
import app.pay.cashfreeweb.CashfreeWebPlugin;

import com.lanreza.paysdk.pay.model.PayOption;
import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.model.PaymentOption;
import com.lanreza.paysdk.pay.model.PaymentOptionInfo;
import com.lanreza.paysdk.pay.network.response.PayOptionResponse;

import java.util.List;
import java.util.Map;

/**
 * Selector Presenter
 */
public class PayOptionLogic
{
    public static final AppLog.Logger LOG = new AppLog.Logger("PayOptionLogic");

    /**
     * "in" is used both as the fallback for an empty country and as one of the two countries
     * isSupportedCountry accepts.
     */
    private static final String DEFAULT_COUNTRY = "in";
    private static final String COUNTRY_ID = "id";

    /**
     * Guards ensureInitialized so that repeated calls add no extra registry.
     */
    private static boolean initialized;

    // 注册支付方式：每个 provider 以其 PayType 名登记一次，供 findPayHandler 查找
    public static synchronized void ensureInitialized()
    {
        // The flag is set before registration, and because the method is synchronized, concurrent
        // callers register the two plugins only once.
        if (initialized) return;
        initialized = true;
        // An anonymous subclass is created so that a registry instance can be built here. Each
        // provider is stored under its own getName(), which findPayHandler later matches against
        // pay type strings.
        final PaymentRegistry registry = new PaymentRegistry() {};
        final PaymentProvider web = new CashfreeWebPlugin();
        registry.handlers.put(web.getName(), web);
        final PaymentProvider nativePay = new CashfreeNativePlugin();
        registry.handlers.put(nativePay.getName(), nativePay);
        AppContext.getRegistries().add(registry);
    }

    // 是否支持当前 Option
    public static boolean isPayOptionAvailable(String handlerId, PaymentOption option, String payType)
    {
        if (TextUtils.isEmpty(payType) || null == option) return false;
        // With no handler id, the option counts as available if any registered provider accepts
        // it. Otherwise only the named provider is asked, and an unknown id gives false.
        if (TextUtils.isEmpty(handlerId))
        {
            for (final PaymentRegistry registry : AppContext.getRegistries())
            {
                for (final Map.Entry<String, PaymentProvider> entry : registry.handlers.entrySet())
                {
                    if (entry.getValue().isOptionAvailable(option, payType))
                    {
                        return true;
                    }
                }
            }
        }
        else
        {
            final PaymentProvider provider = findPayHandler(handlerId);
            if (null != provider)
            {
                return provider.isOptionAvailable(option, payType);
            }
        }
        return false;
    }

    // 历史支付方式的 Key
    public static String buildHistoryKey(String mid, String country, String channleId)
    {
        StringBuilder nameBuilder = new StringBuilder("history_pay_type_");
        nameBuilder.append(null == mid ? "" : mid).append("_");
        nameBuilder.append(null == country ? "" : country).append("_");
        nameBuilder.append(null == channleId ? "" : channleId);
        return nameBuilder.toString();
    }

    // 获取历史支付方式
    public static PayOptionResponse fetchPayOptionResponse(String mid, String country, String channleId)
    {
        final String key = buildHistoryKey(mid, country, channleId);
        String value = CacheManager.getInstance(AppContext.instance).get(key);
        if (!TextUtils.isEmpty(value))
        {
            // Returns the history response saved by PayOptionCallback, whose pay type already
            // carries the client-type suffix. Without a saved entry it returns null.
            return PayOptionResponse.class.cast(JsonUtils.gson.fromJson(value, PayOptionResponse.class));
        }
        return null;
    }

    // 判断支付方式是否有效
    public static boolean isValidPayType(String country, String payType)
    {
        if (TextUtils.isEmpty(payType)) return false;

        // A pay type without a registered provider is rejected before the country is checked. An
        // empty country is checked as "in".
        final PaymentProvider provider = findPayHandler(payType);
        if (null == provider) return false;

        country = TextUtils.isEmpty(country) ? getDefaultCountry() : country;
        if (!isSupportedCountry(country)) return false;

        switch (country)
        {
            // For India, a pay type must be one of the Cashfree or Paytm types, with the WAP or
            // WEB suffix. For "id", only "payermax_WAP" is accepted.
            case "in":
                if (!("cashfree_WAP".equals(payType) || "cashfree_WEB".equals(payType)
                || "paytm_WAP".equals(payType) || "paytm_WEB".equals(payType)))
                {
                    return false;
                }

                break;

            case "id":
                if (!("payermax_WAP".equals(payType)))
                    return false;

                break;

            default:
                break;
        }

        return true;
    }

    // 选择支付方式异常的处理
    public final void handleFail()
    {
        // Passing a null task means resolvePayType never picks the WEB variant here, so its
        // fallback for India is "cashfree_WAP".
        final String extPayType = resolvePayType(order.getMid(), order.getCountry(), order.getChannelId(), null);
        AppLog.debug(LOG, "handleFail get pay option :" + extPayType);
        if (isValidPayType(order.getCountry(), extPayType))
        {
            // The history response is reloaded only to copy its per-option pay types onto the
            // order before payment starts.
            final PayOptionResponse response = fetchPayOptionResponse(order.getMid(), order.getCountry(), order.getChannelId());
            if (null != response)
            {
                cachePayTypes(order, response);
            }
            startPay(extPayType);
        }
        else
        {
            if (null != listener)
            {
                ((PayLauncher) listener).service.reportError("Did not find a suitable PayType");
            }
        }
    }

    // 获取一个默认的支付方式
    public static String resolvePayType(String mid, String country, String channleId, PayTask payTask)
    {
        // The cached history pay type wins if it is still valid for the country. Only otherwise is
        // a default picked by country.
        final PayOptionResponse response = fetchPayOptionResponse(mid, country, channleId);
        String extPayType = "";
        if (null != response && null != response.getData())
            extPayType = response.getData().getPayType();

        // 如果历史记录的支付方式有效，则返回
        if (isValidPayType(country, extPayType)) return extPayType;

        // 否则，再按照优先级返回
        country = TextUtils.isEmpty(country) ? getDefaultCountry() : country;
        switch (country)
        {
            // Any country other than "id", including "in", falls back to Cashfree. A task that is
            // a WebPayTask, and none of the Option, Upi or Card tasks, switches the result to
            // "cashfree_WEB".
            case DEFAULT_COUNTRY:
            default:
                extPayType = "cashfree_WAP";
                if (null != payTask &&
                 (!(payTask instanceof PayTask.OptionPayTask))&&
                    (!(payTask instanceof PayTask.UpiPayTask)) &&
                    (!(payTask instanceof PayTask.CardPayTask)) &&
                    (payTask instanceof PayTask.WebPayTask))
                {
                    extPayType = "cashfree_WEB";
                }
                break;

            case COUNTRY_ID:
                // For "id", the result is null when no PayerMax provider is registered, so callers
                // must allow a null pay type.
                if (null == findPayHandler("payermax_WAP"))
                {
                    extPayType = null;
                    return extPayType;
                }
                extPayType = "payermax_WAP";
                break;
        }

        return extPayType;
    }

    // 选择支付方式回调
    public interface PayOptionListener
    {
    }

    public PayOrder order; // 订单信息
    public PayOptionListener listener; // 选择支付方式回调

    /**
     * Constructor with order
     * @param order
     * @param listener
     */
    public PayOptionLogic(PayOrder order, PayOptionListener listener)
    {
        this.order = order;
        this.listener = listener;
    }

    // 启动支付
    public void startPay(String payType)
    {
        // The listener is cast to PayLauncher to reach its activity reference, order, token and
        // request code. With no listener, nothing happens.
        if (null != listener)
        {
            final PayLauncher launcher = (PayLauncher) listener;
            final Activity activity = (Activity) launcher.activityRef.get();
            if (null == activity)
            {
                launcher.service.reportError("act is null");
            }
            else
            {
                // The pay type is stored on the launcher's order before the provider lookup, so
                // the order keeps it even if the lookup fails and an error is reported.
                launcher.order.setPayType(payType);
                final PaymentProvider provider = findPayHandler(payType);
                if (null != provider)
                {
                    provider.startPayment(activity, launcher.order, launcher.userSource, launcher.token, launcher.requestCode);
                    return;
                }
                launcher.service.reportError("iPayType is null");
            }
        }
    }

    // 判断是否设置了支付方式
    public static boolean hasExtPayType(PayOrder order, PaymentOption option, String optionItem)
    {
        if (null != order)
        {
            return (!TextUtils.isEmpty(order.getExtPayType(new PaymentOptionInfo(option, optionItem))));
        }
        return false;
    }

    // 获取支付方式
    public static String getExtPayType(PayOrder order, PaymentOption option, String optionItem)
    {
        // Lookup order: the specific item, then the option's "all" entry, then the order's
        // selected pay type. With item "visa", the keys tried are (option, "visa"), (option,
        // "all") and finally getSelectPayType().
        optionItem = TextUtils.isEmpty(optionItem) ? "all" : optionItem;
        String payType = order.getExtPayType(new PaymentOptionInfo(option, optionItem));
        if (TextUtils.isEmpty(payType) && !"all".equals(optionItem))
        {
            payType = order.getExtPayType(new PaymentOptionInfo(option, "all"));
        }
        payType = TextUtils.isEmpty(payType) ? order.getSelectPayType() : payType;
        return payType;
    }

    // 填充订单的扩展支付方式
    public static void cachePayTypes(PayOrder order, PayOptionResponse response)
    {
        // Returns without change when the order or the response data, or its option list, is
        // missing.
        if (null == order || null == response.getData() || null == response.getData().getPayOptionList())
        {
            return;
        }

        // 填充其他支付方式
        final List<PayOption> options = response.getData().getPayOptionList();
        if (null != options && options.size() > 0)
        {
            for (PayOption e : options)
            {
                final PaymentOption option;
                // Server option names are mapped to PaymentOption keys. An unknown name looks up
                // the empty key.
                switch (e.getOption())
                {
                    case "card":
                        option = PaymentOption.get("Card");
                        break;

                    case "upi":
                        option = PaymentOption.get("Upi");
                        break;

                    case "net_banking":
                        option = PaymentOption.get("Net Banking");
                        break;

                    case "wallets":
                        option = PaymentOption.get("Wallets");
                        break;

                    case "simplepay":
                        option = PaymentOption.get("SimplePay");
                        break;

                    default:
                        option = PaymentOption.get("");
                        break;
                }

                final PaymentProvider handler = findPayHandler(e.getPayType());
                // An entry is skipped when its pay type has no registered provider or the provider
                // does not support the option. Wallet entries also need the provider to accept the
                // wallet code.
                if (null == handler || !handler.supportsOption(option))
                {
                    continue;
                }

                final PaymentOptionInfo optionInfo;
                if (option == PaymentOption.WALLETS)
                {
                    if (!handler.isOptionAvailable(option, e.getCode()))
                        continue;
                    optionInfo = new PaymentOptionInfo(option, e.getCode());
                }
                else
                {
                    optionInfo = new PaymentOptionInfo(option, e.getCode());
                }

                // The order's map is keyed by option and code, so a later entry with the same
                // option and code replaces an earlier one.
                order.putExtPayType(optionInfo, e.getPayType());
            }
        }
    }

    public static String checkSupport()
    {
        // Returns null when every check passes, or else the first failing message. The checks run
        // in this order: context initialised, every registered provider available, then both
        // activity classes present on the classpath.
        if (AppContext.instance == null) return "Please init first";
        for (final PaymentRegistry registry : AppContext.getRegistries())
        {
            for (final Map.Entry<String, PaymentProvider> entry : registry.handlers.entrySet())
            {
                if (!entry.getValue().isAvailable())
                    return "not support in, please contact us";
            }
        }
        try
        {
            Class.forName("com.lanreza.paysdk.pay.mvp.simple.SimplePayActivity");
        }
        catch (ClassNotFoundException e)
        {
            return "not support SimplePay, please contact us";
        }

        try
        {
            Class.forName("com.lanreza.paysdk.pay.mvp.main.PayNativeActivity");
        }
        catch (ClassNotFoundException e)
        {
            return "not support PayNative, please contact us";
        }
        return null;
    }

    // 支持的商家
    public static boolean isSupported(String channelId)
    {
        if (TextUtils.isEmpty(channelId)) return true;
        for (final PaymentRegistry registry : AppContext.getRegistries()) // 支持所有商家
        {
            if (TextUtils.equals("in", channelId)) return true;
        }
        return true;
    }

    // 是否支持该国家
    public static boolean isSupportedCountry(String country)
    {
        return DEFAULT_COUNTRY.equals(country) || COUNTRY_ID.equals(country);
    }

    // 获取默认国家
    public static String getDefaultCountry()
    {
        return DEFAULT_COUNTRY;
    }

    // 根据 PayType 查找 PayHandler
    public static PaymentProvider findPayHandler(String payType)
    {
        if (!TextUtils.isEmpty(payType))
        {
            for (final PaymentRegistry registry : AppContext.getRegistries())
            {
                // Registries are searched in the order AppContext returns them, and the first one
                // holding the pay type wins.
                PaymentProvider provider = registry.handlers.get(payType);
                if (provider != null)
                {
                    return provider;
                }
            }
        }
        return null;
    }

    public static PayHandler createPayHandler(Activity context, PayErrorListener handler, PayOrder order, PayTask payTask)
    {
        if (null != order)
        {
            // The pay type comes from the order, looked up by the task's payment option and pay
            // type.
            final String payType = order.getPayType(payTask.paymentOption, payTask.payType);
            if (!TextUtils.isEmpty(payType))
            {
                for (final PaymentRegistry registry : AppContext.getRegistries()) // break after suc make create
                {
                    if (registry.handlers.containsKey(payType))
                    {
                        PayHandler proxy = null;
                        // A registry that holds the pay type but yields no view, or a call with a
                        // null context or handler, leads on to the next registry. If no registry
                        // yields a view, an UnsupportedPayHandler is returned.
                        if (registry.handlers.containsKey(payType) && null != context && null != handler)
                        {
                            final PaymentProvider provider = registry.handlers.get(payType);
                            if (null != provider)
                            {
                                proxy = provider.createPaymentView(context, handler);
                            }
                        }
                        if (null != proxy) return proxy;
                    }
                }
            }
        }
        return new UnsupportedPayHandler(context, handler);
    }


}
