/*
 * Shows a list of coin products to buy and starts a purchase when one is tapped. initView reads
 * the entry source and price from the intent, and initData uses them to pick the header texts.
 * loadData feeds the view model's coin products to the shared pay handler, whose product callback
 * set in initListener fills the list. A tap shows the loading dialog and starts payment. A failure
 * dismisses the dialog with a toast. A CoinUpdateEvent marks success, dismisses the dialog and
 * closes the screen.
 */
package com.galbeto.ralmenix.internal.activity.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppContext;
import app.account.repository.AccountRepository;
import analytics.EventTracker;
import eventbus.EventSubscriber;
import app.event.CoinUpdateEvent;
import pay.PayCallback;
import pay.product.ProductCallback;
import app.cache.PayUtils;
import app.call.EntrySource;
import app.login.banner.BasePayActivity;
import app.viewmodel.PayViewModel;
import app.log.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.lib_commons.model.pay.CoinProduct;
import com.galbeto.ralmenix.lib_commons.services.pay.model.Product;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
@EventSubscriber
public final class CommonPayActivity extends BasePayActivity {
    /**
     * Lazily created view cache owned by findCachedView.
     */
    public HashMap _$_findViewCache;
    /**
     * Built on first access by CommonPayAdapterFactory. The RecyclerView, the item click listener
     * and the product callback all share this one instance.
     */
    public final Lazy adapter$delegate = LazyKt.lazy(CommonPayAdapterFactory.INSTANCE);
    /**
     * Set only in initView from the "coin_from" extra. initData dereferences it, so initView must
     * run first, or initData throws an uninitialized-property exception.
     */
    public EntrySource coinFrom;
    /**
     * Price from the "price" extra, 0 when absent. It is shown in the subtitle only for entry
     * ordinals 2 to 4, and only when it is zero or more.
     */
    public int price;

    /**
     * Binds each CoinProduct to an item_pay_coin row. Items of any other Product type are left
     * unbound.
     */
    public static final class CommonPayAdapter extends BaseQuickAdapter {
        public CommonPayAdapter() {
            super(R.layout.item_pay_coin, null);
        }

        @Override
        public void convert(BaseViewHolder eVar, Object obj) {
            Product product = (Product) obj;
            if (product instanceof CoinProduct) {
                CoinProduct coinProduct = (CoinProduct) product;
                if (eVar != null) {
                    // The product's extends field is JSON. Its "tag" decides the row style:
                    // "best_offer" picks the highlighted background and shows both badges, and any
                    // other tag picks the normal background and hides them. A null field skips
                    // styling. Missing "tag" or malformed JSON is caught silently, so the row
                    // keeps whatever images the layout or an earlier binding of a recycled view
                    // left.
                    String extendsJson = coinProduct.getExtends();
                    if (extendsJson != null) {
                        try {
                            String string = new JSONObject(extendsJson).getString("tag");
                            ImageView imageView = eVar.getView(R.id.ivItemBg);
                            ImageView imageView2 = eVar.getView(R.id.ivBestOffer);
                            ImageView imageView3 = eVar.getView(R.id.ivOff);
                            if (Intrinsics.areEqual((Object) string, (Object) "best_offer")) {
                                imageView.setImageResource(R.mipmap.bg_coin_pay_item_best);
                                Intrinsics.checkNotNullExpressionValue(imageView2, "ivBestOffer");
                                imageView2.setVisibility(View.VISIBLE);
                                Intrinsics.checkNotNullExpressionValue(imageView3, "ivOff");
                                imageView3.setVisibility(View.VISIBLE);
                            } else {
                                imageView.setImageResource(R.mipmap.bg_coin_pay_item_normal);
                                Intrinsics.checkNotNullExpressionValue(imageView2, "ivBestOffer");
                                imageView2.setVisibility(View.GONE);
                                Intrinsics.checkNotNullExpressionValue(imageView3, "ivOff");
                                imageView3.setVisibility(View.GONE);
                            }
                        } catch (Exception unused) {
                        }
                    }
                    eVar.setText(R.id.tvCoinNum, String.valueOf(coinProduct.getCoins()));
                    String skuPrice = coinProduct.getSkuPrice();
                    // The store's SKU price text wins. Without it, the unit symbol and short
                    // amount are joined, e.g. "$" and "4.99" give "$4.99".
                    if (skuPrice == null) {
                        skuPrice = coinProduct.getUnitSymbol() + coinProduct.getShortPayAmount();
                    }
                    eVar.setText(R.id.tvPrice, skuPrice);
                }
            }
        }
    }

    /**
     * Delivered on the main thread. It sets paySuccess, dismisses the loading dialog opened by the
     * item click and finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void coinUpdate(CoinUpdateEvent coinUpdateEvent) {
        Intrinsics.checkNotNullParameter(coinUpdateEvent, "event");
        paySuccess = true;
        getLoadingDialog().dismiss();
        finish();
    }

    /**
     * Static accessor so the anonymous listeners reach the same lazy adapter.
     */
    public static final CommonPayAdapter getAdapter(CommonPayActivity activity) {
        return activity.getCoinAdapter();
    }

    /**
     * Same cache scheme as elsewhere: a null lookup is stored but reads back as a miss, so it is
     * repeated on the next call.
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
        return R.layout.activity_coin_pay;
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        EntrySource entrySource = EntrySource.Shop;
        // The extra is used as an index into EntrySource.values(), defaulting to 1. A value
        // outside the enum's range throws ArrayIndexOutOfBoundsException here.
        int coinFromIndex = intent.getIntExtra("coin_from", 1);
        if (EntrySource.companion == null) {
            throw null;
        }
        this.coinFrom = EntrySource.values()[coinFromIndex];
        this.price = getIntent().getIntExtra("price", 0);
    }

    @Override
    public void initListener() {
        ((ImageView) findCachedView(R.id.ivClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CommonPayActivity.this.finish();
            }
        });
        // The pay handler reports through this callback. Loaded products dismiss the dialog and
        // replace the list. A failure shows a toast and dismisses the dialog. Success only queries
        // the coin order.
        getResultHandler().setProductCallback(new ProductCallback() {
            @Override
            public void onPaySuccess(String str) {
                Intrinsics.checkNotNullParameter(str, "orderId");
                // A paid order: the coin order is queried, and the loading dialog is not
                // dismissed here.
                CommonPayActivity.this.getPayModel().queryCoinOrder();
            }

            @Override
            public void onPurchaseFailed(String str) {
                toolkit.base.android.ui.toast.Logger.toast(AppContext.getInstance(), R.string.pay_err);
                CommonPayActivity.this.getLoadingDialog().dismiss();
            }

            @Override
            public void onProductsLoaded(List<? extends Product> list) {
                Intrinsics.checkNotNullParameter(list, "products");
                CommonPayActivity.this.getLoadingDialog().dismiss();
                CommonPayActivity.getAdapter(CommonPayActivity.this).setNewData(list);
            }
        });
        getCoinAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<Object, BaseViewHolder> adapter, View view, int position) {
                // position indexes the adapter's current data. A product with a null id is
                // ignored, and no dialog is shown for it.
                Product product = (Product) CommonPayActivity.getAdapter(CommonPayActivity.this).getData().get(position);
                String productId = product.getProductId();
                if (productId != null) {
                    CommonPayActivity.this.getLoadingDialog().show();
                    PayViewModel payModel = CommonPayActivity.this.getPayModel();
                    // The "action_way" extra is passed through to startPay, or an empty string
                    // when absent.
                    String stringExtra = CommonPayActivity.this.getIntent().getStringExtra("action_way");
                    if (stringExtra == null) {
                        stringExtra = "";
                    }
                    payModel.startPay(stringExtra, productId, "");
                    // Records the chosen product id and its pay amount on the fields inherited
                    // from BasePayActivity.
                    CommonPayActivity.this.payProductId = product.getProductId();
                    CommonPayActivity.this.orderContent = product.getPayAmount();
                    // Reports "gem_pay_click" with the pay amount as CONTENT and logs the same
                    // value as a suffix, e.g. an amount of "4.99" logs "gem_pay_click_4.99".
                    EventTracker eventTracker = new EventTracker("gem_pay_click");
                    eventTracker.addParam("CONTENT", product.getPayAmount());
                    eventTracker.report();
                    StringBuilder sb = new StringBuilder();
                    sb.append("gem_pay_click_");
                    sb.append(product.getPayAmount());
                    Intrinsics.checkNotNullParameter("CommonPayActivity", "tag");
                    Logger.info("CommonPayActivity", sb.toString(), new Object[0]);
                }
            }
        });
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void initData() {
        // The list uses a vertical LinearLayoutManager and the shared lazy adapter.
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rvCoins);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rvCoins");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.rvCoins);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "rvCoins");
        recyclerView2.setAdapter(getCoinAdapter());
        AccountRepository accountRepository = AccountRepository.INSTANCE;
        // The coin balance comes from the "user_coins" preference, 0 when unset, formatted as
        // text.
        String valueOf = String.valueOf(AccountRepository.INSTANCE.getPreferences().getPrefs().getInt("user_coins", 0));
        String string = getString(R.string.my_gem);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.my_gem)");
        EntrySource entrySource = this.coinFrom;
        if (entrySource == null) {
            Intrinsics.throwUninitializedPropertyAccessException("coinFrom");
            throw null;
        }
        // Ordinals 2, 3 and 4 share one layout: a fixed title, a subtitle built from a different
        // price alert string for each ordinal, and a bottom line of the my_gem label, ": " and the
        // balance. For example, a balance of 120 gives "<my_gem>: 120". Every other ordinal shows
        // the balance as the title, the label as the subtitle, and an empty bottom line.
        int ordinal = entrySource.ordinal();
        if (ordinal == 2) {
            TextView textView = (TextView) findCachedView(R.id.tvTitle);
            Intrinsics.checkNotNullExpressionValue(textView, "tvTitle");
            textView.setText(getString(R.string.pay_coin_title));
            // A negative price leaves the subtitle as the layout defines it.
            if (this.price >= 0) {
                TextView textView2 = (TextView) findCachedView(R.id.tvSubTitle);
                Intrinsics.checkNotNullExpressionValue(textView2, "tvSubTitle");
                textView2.setText(getString(R.string.pay_alert_private_album, String.valueOf(this.price)));
            }
            TextView textView3 = (TextView) findCachedView(R.id.tvBottomText);
            Intrinsics.checkNotNullExpressionValue(textView3, "tvBottomText");
            textView3.setText(string + ": " + valueOf);
        } else if (ordinal == 3) {
            TextView textView4 = (TextView) findCachedView(R.id.tvTitle);
            Intrinsics.checkNotNullExpressionValue(textView4, "tvTitle");
            textView4.setText(getString(R.string.pay_coin_title));
            if (this.price >= 0) {
                TextView textView5 = (TextView) findCachedView(R.id.tvSubTitle);
                Intrinsics.checkNotNullExpressionValue(textView5, "tvSubTitle");
                textView5.setText(getString(R.string.pay_alert_video_call, String.valueOf(this.price)));
            }
            TextView textView6 = (TextView) findCachedView(R.id.tvBottomText);
            Intrinsics.checkNotNullExpressionValue(textView6, "tvBottomText");
            textView6.setText(string + ": " + valueOf);
        } else if (ordinal == 4) {
            TextView textView7 = (TextView) findCachedView(R.id.tvTitle);
            Intrinsics.checkNotNullExpressionValue(textView7, "tvTitle");
            textView7.setText(getString(R.string.pay_coin_title));
            if (this.price >= 0) {
                TextView textView8 = (TextView) findCachedView(R.id.tvSubTitle);
                Intrinsics.checkNotNullExpressionValue(textView8, "tvSubTitle");
                textView8.setText(getString(R.string.pay_alert_audio_call, String.valueOf(this.price)));
            }
            TextView textView9 = (TextView) findCachedView(R.id.tvBottomText);
            Intrinsics.checkNotNullExpressionValue(textView9, "tvBottomText");
            textView9.setText(string + ": " + valueOf);
        } else {
            TextView textView10 = (TextView) findCachedView(R.id.tvTitle);
            Intrinsics.checkNotNullExpressionValue(textView10, "tvTitle");
            textView10.setText(valueOf);
            TextView textView11 = (TextView) findCachedView(R.id.tvSubTitle);
            Intrinsics.checkNotNullExpressionValue(textView11, "tvSubTitle");
            textView11.setText(string);
            TextView textView12 = (TextView) findCachedView(R.id.tvBottomText);
            Intrinsics.checkNotNullExpressionValue(textView12, "tvBottomText");
            textView12.setText("");
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // Each emission of coinProducts, including later updates, runs initPay again with the
        // current web-pay setting. The observer is tied to this activity's lifecycle.
        getPayModel().coinProducts.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                List list = (List) o;
                PayCallback resultHandler = CommonPayActivity.this.getResultHandler();
                CommonPayActivity activity = CommonPayActivity.this;
                Intrinsics.checkNotNullExpressionValue(list, "coinProducts");
                resultHandler.initPay(activity, list, PayUtils.INSTANCE.isWebPayEnabled());
            }
        });
    }

    /**
     * Typed view of the lazy adapter delegate.
     */
    public final CommonPayAdapter getCoinAdapter() {
        return (CommonPayAdapter) this.adapter$delegate.getValue();
    }

    @Override
    public boolean isCoinMode() {
        // Always reports coin mode to BasePayActivity.
        return true;
    }
}
