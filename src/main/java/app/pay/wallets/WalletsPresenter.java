/*
 * Presenter behind the wallets screen. WalletsCallback fills wallets from the network, or task 2
 * fills it from the local cache or a bundled asset file. buildWalletList filters that list for the
 * current order and sets it on the screen's adapter. Task 1 writes a good list to both caches. The
 * cache key has a separate debug variant, so debug and release data stay apart.
 */
package app.pay.wallets;

import android.text.TextUtils;

import androidx.activity.ComponentActivity;

import pay.sdk.core.common.AppLog;
import pay.sdk.core.common.AppLog.Logger;
import app.pay.sdk.common.CacheManager;
import pay.nativelist.adapter.BaseListAdapter;
import pay.nativelist.adapter.WalletsAdapter;
import pay.helper.JsonUtils;
import pay.helper.PaymentCache;
import app.pay.base2.BasePayActivity;
import app.pay.option.PayOptionLogic;

import com.lanreza.paysdk.pay.model.HeaderListData;
import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.model.PaymentOption;
import com.lanreza.paysdk.pay.model.Wallets;
import com.lanreza.paysdk.pay.mvp.wallets.WalletsActivity;

import java.util.List;

import app.resources.PaySdk;
import app.resources.ResourceIds;

/**
 * 钱包支付方式列表的 Presenter
 */
public class WalletsPresenter extends WalletsPresenterBase {

    public final Logger logger6 = new Logger("WalletsPresenter");

    public List<Wallets> wallets;

    /**
     * Rows for the adapter: a section header followed by the usable wallets; it must be non-null
     * before buildWalletList runs.
     */
    public List<HeaderListData> headerList;

    public ComponentActivity activity;

    public PayView<WalletsPresenterBase> view;

    public String orderId;

    /**
     * view must be a WalletsActivity; the cast links the screen back to this presenter.
     */
    public WalletsPresenter(ComponentActivity activity, PayView<WalletsPresenterBase> view) {
        this.activity = activity;
        this.view = view;
        ((WalletsActivity) view).presenter = this;
    }


    @Override
    public void startAsyncTask(int what) {
        AppLog.i(logger6, "startAsyncTask " + what);
        // After onComplete clears activity, tasks that finish late do nothing.
        if (activity == null)
            return;

        if (what == 1) {
            if (this.wallets == null || this.wallets.size() == 0) {
                return;
            }
            PaymentCache.putWallets(this.wallets);

            String jsonArray = JsonUtils.toJson(this.wallets);
            if (!TextUtils.isEmpty(jsonArray)) {
                if (this.activity != null) {
                    CacheManager.getInstance(this.activity.getApplicationContext()).put(PaySdk.instance.debug ? "wallets_debug_cache" : "wallets_cache", jsonArray);
                    AppLog.i(logger6, "save cache finish");
                }
            }
        } else if (what == 2) {
            // Fallback loading only runs when no list is held yet, so a network list is never
            // replaced.
            if (this.wallets != null && this.wallets.size() != 0) {
                return;
            }

            String jsonData = CacheManager.getInstance(this.activity.getApplicationContext())
                    .get(PaySdk.instance.debug ? "wallets_debug_cache" : "wallets_cache");
            if (!TextUtils.isEmpty(jsonData)) {
                try {
                    AppLog.i(logger6, "load cache");
                    // Returns on a good parse; a parse failure falls through to the assets file.
                    this.wallets = JsonUtils.fromJsonArray(jsonData, Wallets.class);
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // 没有缓存或缓存解析失败时，读取 assets 中的数据
            try {
                AppLog.i(logger6, "load assets cache");
                String assetsDataList = JsonUtils.readAssetFile(this.activity.getApplicationContext(), "data/WalletsList.json");
                this.wallets = JsonUtils.fromJsonArray(assetsDataList, Wallets.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void buildWalletList() {
        if (this.wallets != null && !this.wallets.isEmpty()) {
            this.headerList.clear();
            for (Wallets wallet : this.wallets) {
                PaySdk sdk = PaySdk.instance;
                PaySdk.OrderHolder orderHolder;
                // orderHolders is read while holding the PaySdk.instance monitor.
                synchronized (sdk) {
                    orderHolder = sdk.orderHolders.get(this.orderId);
                }
                PayOrder payOrder;
                String optionString;
                // A missing order gives no pay type, so every wallet is skipped and the list ends
                // up empty.
                if (orderHolder != null && (payOrder = orderHolder.payOrder) != null) {
                    optionString = payOrder.getPayType(PaymentOption.WALLETS, wallet.getCode());
                } else {
                    optionString = null;
                }
                // Example: for wallets A with no pay type, B disabled and C available, only C is
                // added, giving rows [header, C].
                if (TextUtils.isEmpty(optionString))
                    continue;
                if (!wallet.isEnable())
                    continue;
                if (!PayOptionLogic.isPayOptionAvailable(optionString, PaymentOption.WALLETS, wallet.getCode())) {
                    continue;
                }
                this.headerList.add(wallet);
            }
            // The header goes in front only when at least one wallet passed, so an empty list
            // stays empty.
            if (!this.headerList.isEmpty()) {
                this.headerList.add(0, new HeaderListData(this.activity.getString(ResourceIds.pay_native_wallets).toUpperCase()));
            }
        }

        // Runs even when nothing was added, so the empty state shows and the loading overlay is
        // cleared either way.
        if (this.view != null) {
            WalletsActivity walletsActivity = (WalletsActivity) this.view;
            BaseListAdapter adapter = new WalletsAdapter(walletsActivity, (List) headerList);
            adapter.listener = walletsActivity;
            walletsActivity.recyclerView.setAdapter(adapter);
            ((BasePayActivity) this.view).hideLoading();
        }
    }


    @Override
    public void onAsyncTaskFinish(int finish) {
        AppLog.i(logger6, "asyncTaskFinish " + finish);
        // Only task 2 needs a rebuild; task 1 finishes after the list is already shown.
        if (finish == 2) {
            buildWalletList();
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Clears the reference so startAsyncTask returns early from now on.
        activity = null;
    }
}
