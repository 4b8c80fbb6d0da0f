/*
 * Handles the result of a wallets list request, deciding whether a previously used wallet can
 * still be offered. On a non-empty list it caches the whole list through PaymentCache.putWallets,
 * with no key. It then reports onLoadSuccess with listData if an enabled wallet has the same code
 * and PayOptionLogic accepts it for payCode; otherwise it clears pay history and reports
 * onLoadFail. An empty response or a request error reports onLoadFail and keeps history.
 */
package pay.helper;

import android.content.Context;
import android.text.TextUtils;

import com.lanreza.paysdk.pay.model.PayNativeListData;
import com.lanreza.paysdk.pay.model.PaymentOption;
import com.lanreza.paysdk.pay.model.Wallets;
import com.lanreza.paysdk.pay.network.response.WalletsListResponse;
import app.network.request.ResponseCallback;
import pay.sdk.core.common.AppLog;
import app.pay.option.PayOptionLogic;

public final class WalletsCheck implements ResponseCallback {
    public final PayNativeListData listData;
    public final String payCode;
    public final Context context;
    public final PayHistoryUtil.PayHistoryCallback callback;

    public WalletsCheck(PayHistoryUtil.PayHistoryCallback callback, PayNativeListData listData, String payCode, Context context) {
        this.callback = callback;
        this.listData = listData;
        this.payCode = payCode;
        this.context = context;
    }

    @Override
    public void onSuccess(Object o, Object o2, boolean b) {
        WalletsListResponse netbankingList = (WalletsListResponse) o;
        AppLog.debug(PayHistoryUtil.LOG, "checkWallets onResponseSuccess");
        // A null or empty list fails without caching anything.
        if(netbankingList == null || netbankingList.getAllList() == null || netbankingList.getAllList().size() == 0) {
            if(callback != null) {
                callback.onLoadFail();
            }
        } else {
            PaymentCache.putWallets(netbankingList.getAllList());
            for (Wallets wallets : netbankingList.getAllList()) {
                // A wallet must be enabled and have the same code, checked with TextUtils.equals
                // where two nulls are equal, and must also pass the option availability check for
                // payCode. listData must be non-null here.
                if (wallets.isEnable() && TextUtils.equals(listData.code, wallets.getCode())
                        && PayOptionLogic.isPayOptionAvailable(payCode, PaymentOption.WALLETS, wallets.getCode())) {
                    if (callback != null) {
                        callback.onLoadSuccess(listData);
                    }
                    return;
                }
            }
            // Reached only when no wallet passed all three tests, so the stored history is cleared
            // before the failure is reported.
            PayHistoryUtil.clearHistory(context);
            if(callback != null) {
                callback.onLoadFail();
            }
        }
    }

    @Override
    public void onError(Exception exception, Object o) {
        AppLog.debug(PayHistoryUtil.LOG, "checkWallets onResponseFailure");
        if(callback != null) {
            callback.onLoadFail();
        }
    }
}
