/*
 * Presents the net-banking bank list in two sections, popular and all, and keeps those lists in a
 * cache. updateList filters enabled banks into displayList and sets the adapter. runTask(1) writes
 * both lists to PaymentCache and to CacheManager as JSON. runTask(2) fills empty lists from
 * CacheManager and, if both stay empty, from asset files; onTaskFinish(2) then calls updateList.
 * getCacheKey builds the key both tasks use, so saves and reads match per payment type and build
 * mode.
 */
package pay.netbanking;

import android.text.TextUtils;

import androidx.activity.ComponentActivity;

import app.pay.base2.BasePayActivity;
import app.pay.core.PaymentProvider;
import app.resources.AppContext;
import app.resources.PaySdk;
import app.resources.ResourceIds;
import pay.sdk.core.common.AppLog;
import app.pay.sdk.common.CacheManager;

import com.lanreza.paysdk.pay.model.HeaderListData;
import com.lanreza.paysdk.pay.model.NetBanking;
import com.lanreza.paysdk.pay.mvp.netbanking.NetBankingActivity;

import java.util.List;

import pay.helper.JsonUtils;
import pay.helper.PaymentCache;
import pay.nativelist.adapter.BaseListAdapter;
import pay.nativelist.adapter.NetBankingAdapter;

public class NetBankingPresenter extends NetBankingBasePresenter {
    public final AppLog.Logger logger7 = new AppLog.Logger("NetBankingPresenter");

    public String bankTitle;

    public String orderId;

    // banking
    public List<NetBanking> popularBanks;
    public List<NetBanking> allBanks;
    /**
     * Row list for the adapter, mixing headers and banks; it is cleared without a null check, so
     * it must be assigned before updateList runs.
     */
    public List<HeaderListData> displayList;
    public PaymentProvider payType;
    public ComponentActivity activity;

    public NetBankingViewHandle<NetBankingBasePresenter> view;

    public NetBankingPresenter(ComponentActivity activity, NetBankingViewHandle<NetBankingBasePresenter> view) {
        this.activity = activity;
        this.view = view;
        ((NetBankingActivity)view).presenter = this;
    }


    /**
     * Null and empty count the same, which is how both callback and tasks decide whether a list
     * needs filling.
     */
    public final boolean hasItems(List list) {
        return list != null && !list.isEmpty();
    }

    public final void updateList() {
        displayList.clear();
        if (hasItems(popularBanks)) {
            for (NetBanking banking : popularBanks) {
                if (banking.isEnable()) {
                    displayList.add(banking);
                }
            }

            // The popular header goes to index 0 only when at least one popular bank is enabled.
            if(!displayList.isEmpty()) {
                displayList.add(0, new HeaderListData(activity.getString(ResourceIds.pay_banking_popular)));
            }
        }
        if (hasItems(allBanks)) {
            // pos marks where the all-banks section starts; for example, 3 enabled popular banks
            // make size 4, and with 5 enabled banks in all the size becomes 9, so the header is
            // inserted at index 4.
            int pos = displayList.size();
            for (NetBanking banking : allBanks) {
                if (banking.isEnable()) {
                    displayList.add(banking);
                }
            }

            if(displayList.size() > pos) {
                displayList.add(pos, new HeaderListData(activity.getString(ResourceIds.pay_banking_all)));
            }
        }

        if (view != null) {
            BaseListAdapter adapter = new NetBankingAdapter(((NetBankingActivity)view), (List) displayList);
            adapter.listener = ((NetBankingActivity)view);
            ((NetBankingActivity)view).recyclerView.setAdapter(adapter);
            ((BasePayActivity)view).hideLoading();
        }
    }

    /**
     * Returns null without a payment type; otherwise a provider named N in a release build gives
     * N_banking_all_cache, and debug builds use separate keys so the two modes do not share data.
     */
    public final String getCacheKey(boolean all) {
        String key = null;
        if (payType == null) {
            return key;
        }

        if (PaySdk.instance.debug) {
            key = all ? "banking_all_debug_cache" : "banking_popular_debug_cache";
        } else {
            key = all ? "banking_all_cache" : "banking_popular_cache";
        }

        return payType.getName() + "_" + key;
    }
    @Override
    public void runTask(int taskIndex) {
        // Does nothing once onComplete has cleared activity.
        if (activity == null) {
            return;
        }
        AppLog.info(logger7, "startAsyncTask " + taskIndex);
        switch (taskIndex) {
            case 1: {
                // update cache
                CacheManager manager = CacheManager.getInstance(AppContext.instance);
                // A null type is still passed to PaymentCache when no payment type is set.
                String type = payType != null ? payType.getName() : null;
                if (hasItems(allBanks)) {
                    PaymentCache.putNetBanking(type, allBanks);
                    String json = JsonUtils.toJson(allBanks);
                    // An empty JSON string is not written, so an older cached value stays.
                    if (!TextUtils.isEmpty(json)) {
                        manager.put(getCacheKey(true), json);
                        AppLog.info(logger7, "save all cache finish");
                    }
                }
                if (hasItems(popularBanks)) {
                    PaymentCache.putBackupNetBanking(type, popularBanks);
                    String json = JsonUtils.toJson(popularBanks);
                    if (!TextUtils.isEmpty(json)) {
                        manager.put(getCacheKey(false), json);
                        AppLog.info(logger7, "save popular cache finish");
                    }
                }
            }
            break;
            case 2: {
                // read local cache
                CacheManager manager = CacheManager.getInstance(AppContext.instance);

                // Only an empty list is filled, so lists already received from the server are
                // never replaced by cached ones.
                if (!hasItems(allBanks)) {
                    String json = manager.get(getCacheKey(true));
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            AppLog.info(logger7, "load all cache");
                            allBanks = JsonUtils.fromJsonArray(json, NetBanking.class);
                        } catch (Exception e) {
                            allBanks = null;
                            e.printStackTrace();
                        }
                    }
                }

                if (!hasItems(popularBanks)) {
                    String json = manager.get(getCacheKey(false));
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            AppLog.info(logger7, "load popular cache");
                            popularBanks = JsonUtils.fromJsonArray(json, NetBanking.class);
                        } catch (Exception e) {
                            popularBanks = null;
                            e.printStackTrace();
                        }
                    }
                }

                // load local assets file
                if (!hasItems(allBanks) && !hasItems(popularBanks)) {
                    try {
                        AppLog.info(logger7, "load assets cache");
                        popularBanks = JsonUtils.fromJsonArray(JsonUtils.readAssetFile(activity.getApplicationContext(), payType.getDescription()), NetBanking.class);
                        allBanks = JsonUtils.fromJsonArray(JsonUtils.readAssetFile(activity.getApplicationContext(), payType.getIconUrl()), NetBanking.class);
                    } catch (Exception e) {
                        popularBanks = null;
                        allBanks = null;
                        e.printStackTrace();
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onTaskFinish(int taskIndex) {
        AppLog.info(logger7, "asyncTaskFinish " + taskIndex);
        switch (taskIndex) {
            // Only task 2 redraws the list; task 1 saves lists that the callback has already
            // displayed.
            case 2: {
                updateList();
            }
            break;
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Clearing activity after the base cleanup makes later runTask calls return at once.
        activity = null;
    }
}
