/*
 * Remembers the method of the last payment in shared preferences and, for a later order, turns it
 * back into a list item only if it still fits that order. saveHistory writes the history keys,
 * restoreLastPayment reads them and reports through its callback, and clearHistory overwrites only
 * the option key. Wallet and net banking entries are checked asynchronously through list or
 * pay-info requests whose handlers report the result. UPI entries are checked against installed
 * apps during the call.
 */
package pay.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lanreza.paysdk.pay.model.PayNativeListData;
import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.model.PaymentOption;
import app.resources.AppContext;
import app.resources.PaySdk;
import app.pay.core.PaymentProvider;
import common.text.StringUtils;
import pay.sdk.core.common.AppLog;
import pay.sdk.core.common.SpHelper;
import app.pay.sdk.net.Crypto;
import app.pay.request.NetBankingListRequest;
import app.pay.request.WalletsListRequest;
import app.pay.option.PayOptionLogic;
import app.pay.task.PayTask;
import p.a.a.k.h.nativepay.HistoryLoadCallback;

public class PayHistoryUtil {
    public static final AppLog.Logger LOG = new AppLog.Logger("PayHistoryUtil");

    public static void restoreLastPayment(PayOrder mPayOrder, PayHistoryCallback callback) {
        if (mPayOrder != null) {
            Context ctx = AppContext.context;

            final String lastPaymentOption = SpHelper.getString(ctx,
                    "historyPaymentOption", PaymentOption.NULL.getName());
            final PaymentOption paymentOption = PaymentOption.get(lastPaymentOption);
            final String lastPayType = SpHelper.getString(ctx, "historyPayType", null);

            // The stored pay type must equal the order's current pay type for the same option and
            // code, and name and icon must be present; otherwise control falls through to
            // onLoadFail.
            if (PaymentOption.isWallets(paymentOption) || PaymentOption.isNetBanking(paymentOption)) {
                final String name = SpHelper.getString(ctx, "historyName", null);
                final String code = SpHelper.getString(ctx, "historyCode", null);
                final String icon = SpHelper.getString(ctx, "historyIcon", null);
                final String currentPayType = mPayOrder.getPayType(paymentOption, code);
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(icon)
                        && !TextUtils.isEmpty(currentPayType)
                        && TextUtils.equals(lastPayType, currentPayType)) {
                    final int payListType =
                            (paymentOption == PaymentOption.NET_BANKING) ? 7 : 5;
                    final PayNativeListData data = new PayNativeListData.Builder(payListType, name)
                            .code(code)
                            .enable(1)
                            .icon(icon)
                            .build();

                    // Each branch returns after starting its check so that onLoadFail below is not
                    // also called; the request's handler reports success or failure later.
                    if (PaymentOption.isWallets(paymentOption)) {
                        checkWallets(ctx, data, lastPayType, callback);
                        return;
                    } else {
                        checkNetBanking(ctx, data, lastPayType, callback);
                        return;
                    }
                }
            } else if (paymentOption == PaymentOption.UPI) {
                final String client = SpHelper.getString(ctx, "historyClient", null);
                final String currentPayType = mPayOrder.getPayType(PaymentOption.UPI, null);
                if (!TextUtils.isEmpty(client)
                        && !TextUtils.isEmpty(currentPayType)
                        && TextUtils.equals(currentPayType, lastPayType)) {
                    try {
                        // The stored client must be among the packages returned for the last pay
                        // type and must still build an item. A NameNotFoundException ends in
                        // onLoadFail.
                        for (String p : Crypto.getUpiPackages(ctx, lastPayType)) {
                            if (TextUtils.equals(p, client)) {
                                PayNativeListData data = buildAppItem(ctx, p);
                                if (data != null) {
                                    ((HistoryLoadCallback) callback).onLoadSuccess(data);
                                    return;
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        ((HistoryLoadCallback) callback).onLoadFail();
    }

    private static void checkNetBanking(final Context ctx,
                                        final PayNativeListData data,
                                        final String lastPayType,
                                        final PayHistoryCallback callback) {
        // A missing context, item or pay type fails at once, before any request.
        if (ctx == null || data == null || TextUtils.isEmpty(lastPayType)) {
            ((HistoryLoadCallback) callback).onLoadFail();
            return;

        }

        PaymentProvider usePaymentProvider = null;
        // The provider is looked up from the stored pay type; without a provider id there is
        // nothing to query, so the restore fails.
        usePaymentProvider = PayOptionLogic.findPayHandler(lastPayType);

        final String providerId = usePaymentProvider != null ?
                usePaymentProvider.getProviderId() : null;

        if (TextUtils.isEmpty(providerId)) {
            ((HistoryLoadCallback) callback).onLoadFail();
            return;
        }

        AppLog.logDebug(LOG, StringUtils.builder("checkNetBanking code:")
                .append(data.code).toString());

        // The bank list for that provider is requested, and NetBankingCheck receives the callback,
        // the stored pay type and the item to decide the outcome.
        NetBankingListRequest.create(ctx.getApplicationContext(),
                providerId,
                PaySdk.instance.debug,
                new NetBankingCheck(callback, lastPayType, data, ctx)).execute();
    }

    private static void checkWallets(final Context ctx,
                                     final PayNativeListData data,
                                     final String lastPayType,
                                     final PayHistoryCallback callback) {
        if (ctx == null || data == null) {
            ((HistoryLoadCallback) callback).onLoadFail();
            return;
        }

        AppLog.logDebug(LOG, StringUtils.builder("checkWallets code:")
                .append(data.code).toString());

        // Wallet code "1009" is checked through Crypto.checkPayInfo with a FailureHandler instead
        // of the wallets list request.
        if ("1009".equals(data.code)) {
            Crypto.checkPayInfo(ctx.getApplicationContext(), lastPayType, PaymentOption.WALLETS,
                    "1009", new FailureHandler(ctx, callback));
            return;
        }

        final WalletsListRequest request =
                WalletsListRequest.create(ctx.getApplicationContext(), PaySdk.instance.debug,
                        new WalletsCheck(callback, data, lastPayType, ctx));

        request.execute();
    }

    public static PayNativeListData buildAppItem(final Context ctx, final String packageName)
            throws PackageManager.NameNotFoundException {
        PackageManager packageManager = ctx.getApplicationContext().getPackageManager();

        // getPackageInfo throws NameNotFoundException for an app that is not installed, and that
        // exception reaches the caller.
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 256);

        if (packageInfo == null) {
            return null;
        }

        String title = packageInfo.applicationInfo.loadLabel(packageManager).toString();
        Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);


        // Returns null when the label is empty or the icon is missing. Otherwise the item's code
        // is the package name, the same value restoreLastPayment matched against the stored
        // client.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(title) || icon == null) {
            return null;
        }

        return new PayNativeListData.Builder(3,
                title)
                .code(packageName)
                .enable(1)
                .icon(icon)
                .build();
    }

    public static void clearHistory(final Context ctx) {
        if (ctx == null) {
            return;
        }

        AppLog.logDebug(LOG, "clearHistory");

        // Only the option key is overwritten; the other history keys are left in place.
        SpHelper.putValue(ctx, "historyPaymentOption", PaymentOption.NULL);
    }

    public static void saveHistory(final Context ctx, final String lastPayType,
                                   final PaymentOption option, final PayTask task) {
        if (ctx == null || TextUtils.isEmpty(lastPayType)) {
            return;
        }

        // A UPI task stores its payType as the client, which restoreLastPayment later matches
        // against installed UPI packages.
        if (task instanceof PayTask.UpiPayTask) {
            final PayTask.UpiPayTask upiTask = ((PayTask.UpiPayTask) task);

            SpHelper.putValue(ctx, "historyClient", (Object) upiTask.payType);
        } else {

            // Wallet and net banking tasks store orderId2, payType and extraInfo as name, code and
            // icon, and the cast requires such tasks to be OptionPayTask. Any other option returns
            // here and leaves the previous history unchanged.
            if (PaymentOption.isWallets(option) || PaymentOption.isNetBanking(option)) {
                final PayTask.OptionPayTask optionPayTask = (PayTask.OptionPayTask) task;

                SpHelper.putValue(ctx, "historyName", (Object) optionPayTask.orderId2);
                SpHelper.putValue(ctx, "historyCode", (Object) optionPayTask.payType);
                SpHelper.putValue(ctx, "historyIcon", (Object) optionPayTask.extraInfo);
            } else {
                return;
            }
        }
        // Option and pay type are written last, after the detail keys that restoreLastPayment
        // reads with them.
        SpHelper.putValue(ctx, "historyPaymentOption", (Object) option.getName());
        SpHelper.putValue(ctx, "historyPayType", (Object) lastPayType);
    }

    /**
     * Objects passed to restoreLastPayment must also implement HistoryLoadCallback, since every
     * outcome there casts the callback to it.
     */
    public interface PayHistoryCallback {
        void onLoadSuccess(PayNativeListData data);

        void onLoadFail();
    }
}
