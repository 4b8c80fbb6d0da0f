/*
 * Handles the result of a net banking list request, deciding whether a previously used net banking
 * choice can still be offered. On a non-empty list it caches the full list and the popular list
 * under cacheKey. It then reports onLoadSuccess with the stored listData if an enabled bank has
 * the same code; otherwise it clears the pay history and reports onLoadFail. An empty response or
 * a request error reports onLoadFail and leaves history untouched.
 */
package pay.helper;

import android.content.Context;
import android.text.TextUtils;

import com.lanreza.paysdk.pay.model.NetBanking;
import com.lanreza.paysdk.pay.model.PayNativeListData;
import com.lanreza.paysdk.pay.network.response.NetBankingListResponse;
import app.network.request.ResponseCallback;
import pay.sdk.core.common.AppLog;

public final class NetBankingCheck implements ResponseCallback {
    public final String cacheKey;
    public final PayNativeListData listData;
    public final Context context;
    public final PayHistoryUtil.PayHistoryCallback callback;

    public NetBankingCheck(PayHistoryUtil.PayHistoryCallback callback, String cacheKey, PayNativeListData listData, Context context) {
        this.callback = callback;
        this.cacheKey = cacheKey;
        this.listData = listData;
        this.context = context;
    }

    @Override
    public void onSuccess(Object o, Object o2, boolean b) {
        NetBankingListResponse netbankingList = (NetBankingListResponse) o;
        AppLog.debug(PayHistoryUtil.LOG, "checkNetBanking onResponseSuccess");
        // A null or empty full list counts as failure, so nothing is cached.
        if(netbankingList == null || netbankingList.getAllList() == null || netbankingList.getAllList().size() == 0) {
            if(callback != null) {
                callback.onLoadFail();
            }
        } else {
            PaymentCache.putNetBanking(cacheKey, netbankingList.getAllList());
            PaymentCache.putBackupNetBanking(cacheKey, netbankingList.getPopularList());
            for (NetBanking mNetBanking : netbankingList.getAllList()) {
                // A match needs isEnable and equal codes; TextUtils.equals treats two nulls as
                // equal. listData must be non-null here.
                if (mNetBanking.isEnable() && TextUtils.equals(listData.code, mNetBanking.getCode())) {
                    if (callback != null) {
                        callback.onLoadSuccess(listData);
                    }
                    return;
                }
            }
            // Reached only when no enabled bank matched, so the stale history entry is dropped
            // before failing.
            PayHistoryUtil.clearHistory(context);
            if(callback != null) {
                callback.onLoadFail();
            }
        }
    }

    @Override
    public void onError(Exception exception, Object o) {
        AppLog.debug(PayHistoryUtil.LOG, "checkNetBanking onResponseFailure");
        if(callback != null) {
            callback.onLoadFail();
        }
    }
}
