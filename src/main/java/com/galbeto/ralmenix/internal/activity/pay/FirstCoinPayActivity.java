/*
 * Shows the coin products for a first purchase, with a single buy button that purchases the first
 * listed product. loadData passes the view model's coin products to the pay handler, and the
 * product callback fills the list and sets the bottom text from the first product's coin count.
 * FirstCoinClickListener starts payment and shows the loading dialog. A pay failure or a
 * CoinUpdateEvent dismisses it, and the event also closes the screen.
 */
package com.galbeto.ralmenix.internal.activity.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppContext;
import eventbus.EventSubscriber;
import app.event.CoinUpdateEvent;
import pay.PayCallback;
import pay.product.ProductCallback;
import app.cache.PayUtils;
import app.login.banner.BasePayActivity;
import toolkit.base.android.ui.toast.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.lib_commons.model.pay.CoinProduct;
import com.galbeto.ralmenix.lib_commons.services.pay.model.Product;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
@EventSubscriber
public final class FirstCoinPayActivity extends BasePayActivity {
    public HashMap _$_findViewCache;
    /**
     * Built once per activity by FirstCoinPayAdapterFactory and shared by the list, the callback
     * and FirstCoinClickListener.
     */
    public final Lazy adapter$delegate = LazyKt.lazy(FirstCoinPayAdapterFactory.INSTANCE);

    /**
     * Rows show only coins and price. Unlike CommonPayAdapter, there are no badges or tag-based
     * styling.
     */
    public static final class FirstCoinPayAdapter extends BaseQuickAdapter {
        public FirstCoinPayAdapter() {
            super(R.layout.item_pay_coin_first, null);
        }

        @Override
        public void convert(BaseViewHolder eVar, Object obj) {
            Product product = (Product) obj;
            if (product instanceof CoinProduct) {
                CoinProduct coinProduct = (CoinProduct) product;
                if (eVar != null) {
                    eVar.setText(R.id.tvCoinNum, String.valueOf(coinProduct.getCoins()));
                    // The SKU price is preferred. Otherwise the unit symbol and short amount are
                    // joined, e.g. "$" and "0.99" give "$0.99".
                    String skuPrice = coinProduct.getSkuPrice();
                    if (skuPrice == null) {
                        skuPrice = coinProduct.getUnitSymbol() + coinProduct.getShortPayAmount();
                    }
                    eVar.setText(R.id.tvPrice, skuPrice);
                }
            }
        }
    }

    /**
     * Delivered on the main thread. It sets paySuccess, dismisses the loading dialog and finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void coinUpdate(CoinUpdateEvent coinUpdateEvent) {
        Intrinsics.checkNotNullParameter(coinUpdateEvent, "event");
        paySuccess = true;
        getLoadingDialog().dismiss();
        finish();
    }

    /**
     * Static accessor used by FirstCoinClickListener and the callbacks to reach the lazy adapter.
     */
    public static final FirstCoinPayAdapter getAdapter(FirstCoinPayActivity activity) {
        return (FirstCoinPayAdapter) activity.adapter$delegate.getValue();
    }

    /**
     * A null lookup is cached as null, which reads back as a miss, so it is retried on each call.
     */
    public View findCachedView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(new Integer(i).intValue()));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(new Integer(i).intValue());
        this._$_findViewCache.put(Integer.valueOf(new Integer(i).intValue()), findViewById);
        return findViewById;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coin_pay_first;
    }

    @Override
    public void initListener() {
        ((ImageView) findCachedView(R.id.ivClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FirstCoinPayActivity.this.finish();
            }
        });
        getResultHandler().setProductCallback(new ProductCallback() {
            @Override
            public void onPaySuccess(String str) {
                Intrinsics.checkNotNullParameter(str, "orderId");
                FirstCoinPayActivity.this.getPayModel().queryCoinOrder();
            }

            @Override
            public void onPurchaseFailed(String str) {
                Logger.toast(AppContext.getInstance(), R.string.pay_err);
                FirstCoinPayActivity.this.getLoadingDialog().dismiss();
            }

            @Override
            public void onProductsLoaded(List<? extends Product> list) {
                Intrinsics.checkNotNullParameter(list, "products");
                // Only a non-empty list whose first item is a CoinProduct updates the bottom text,
                // e.g. 100 coins fill first_charge_des with "100". Otherwise the text stays as
                // before, but the list and dialog are still updated.
                if (true ^ list.isEmpty()) {
                    Product product = list.get(0);
                    if (product instanceof CoinProduct) {
                        TextView textView = (TextView) FirstCoinPayActivity.this.findCachedView(R.id.tvBottomText);
                        Intrinsics.checkNotNullExpressionValue(textView, "tvBottomText");
                        textView.setText(FirstCoinPayActivity.this.getString(R.string.first_charge_des, new Object[]{String.valueOf(((CoinProduct) product).getCoins())}));
                    }
                }
                // The list is replaced before the dialog is dismissed.
                FirstCoinPayActivity.getAdapter(FirstCoinPayActivity.this).setNewData(list);
                FirstCoinPayActivity.this.getLoadingDialog().dismiss();
            }
        });
        TextView textView = (TextView) findCachedView(R.id.tvBuy);
        Intrinsics.checkNotNullExpressionValue(textView, "tvBuy");
        // Taps are locked for 1500 ms after each click, and only the first product is bought.
        textView.setOnClickListener(new FirstCoinClickListener(textView, 1500, this));
    }

    @Override
    public void initData() {
        // Unlike CommonPayActivity, this screen sets no header texts from intent extras here.
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rvCoins);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rvCoins");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.rvCoins);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "rvCoins");
        recyclerView2.setAdapter((FirstCoinPayAdapter) this.adapter$delegate.getValue());
    }

    @Override
    public void loadData() {
        super.loadData();
        // Every emission re-runs initPay with the current web-pay setting, for as long as this
        // activity's lifecycle allows.
        getPayModel().coinProducts.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                List list = (List) o;
                PayCallback resultHandler = FirstCoinPayActivity.this.getResultHandler();
                FirstCoinPayActivity activity = FirstCoinPayActivity.this;
                Intrinsics.checkNotNullExpressionValue(list, "it");
                resultHandler.initPay(activity, list, PayUtils.INSTANCE.isWebPayEnabled());
            }
        });
    }

    @Override
    public boolean isSubscriptionMode() {
        // Reports subscription mode to BasePayActivity. CommonPayActivity reports coin mode
        // instead.
        return true;
    }
}
