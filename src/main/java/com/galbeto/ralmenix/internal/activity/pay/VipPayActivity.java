/*
 * Shows VIP products in a two-column grid, turns a tapped product into an order through
 * PayViewModel and hands that order to a payment service taken from a service locator. Data moves
 * in a loop: initView starts the product fetch, loadData's vipProducts observer passes the list to
 * initPay, the service's onProductsLoaded fills the adapter, a tap calls generateVipOrder, and the
 * orderInfo observer calls startPay. onPaySuccess queries the order, and a VipUpdateEvent marks
 * success and finishes the screen. onDestroy then posts the outcome and reports tracking events.
 * payModel is set only in initView, so loadData and every callback need initView to have run
 * first.
 */
package com.galbeto.ralmenix.internal.activity.pay;

import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ralmenix.ViewIds;
import app.base.BaseActivity;
import app.cache.PayUtils;
import app.common.AppContext;
import app.event.PayEvent;
import app.event.PayType;
import app.event.VipUpdateEvent;
import app.viewmodel.GenerateVipOrderContinuationKt;
import app.viewmodel.GetVipProductsContinuationKt;
import app.viewmodel.PayViewModel;
import app.viewmodel.QueryVipOrderContinuationKt;
import analytics.EventTracker;
import eventbus.EventBusHelper;
import eventbus.EventSubscriber;
import org.greenrobot.eventbus.Subscribe;
import pay.PayCallback;
import pay.product.ProductCallback;
import app.util2.AppUtils;
import app.util2.AppUtilsKt;

import app.base.service.locator.core.ISPService;
import app.log.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import common.util.CoroutineUtils;
import widget.GridSpacingItemDecoration;

import com.facebook.appevents.AppEventsLogger;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.lib_commons.model.pay.VipProduct;
import com.galbeto.ralmenix.lib_commons.services.pay.model.Product;
import com.galbeto.ralmenix.lib_commons.services.pay.model.ServiceOrderInfo;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Instances receive VipUpdateEvent through vipUpdate, which is the only place that sets
 * paymentSuccess to true.
 */
@EventSubscriber
public final class VipPayActivity extends BaseActivity {
    /**
     * Created on the first findViewCached call and keyed by view id.
     */
    public HashMap viewCache;
    public PayViewModel payModel;
    public final Lazy productAdapter = CoroutineUtils.lazy(() -> new ProductAdapter());
    /**
     * Stays false unless vipUpdate runs; onDestroy reads it to choose the status it reports and
     * whether to cancel the pay call.
     */
    public boolean paymentSuccess;
    /**
     * Built on first use with this activity as context. It is shown while products load and while
     * an order is being placed, and dismissed on failure, on load, on error, on update and on
     * destroy.
     */
    public final Lazy progressDialog = CoroutineUtils.lazy(() -> AppUtils.INSTANCE.showLoadingDialog(this, ""));
    public final Lazy payManager = CoroutineUtils.lazy(() -> (PayCallback) ISPService.getService(PayCallback.class));
    /**
     * Set when a product is tapped; while it is still null or empty, onDestroy reports "0".
     */
    public String payAmount;
    /**
     * Sent to startPay with each order, or as "" when no product has been tapped.
     */
    public String selectedProductId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_pay;
    }

    @Override
    public void initView() {
        // ViewModelProvider scoped to the activity returns the same PayViewModel across
        // configuration changes.
        ViewModel viewModel = new ViewModelProvider(this).get(PayViewModel.class);
        PayViewModel payViewModel = (PayViewModel) viewModel;
        this.payModel = payViewModel;
        // The result is not used here; it arrives through the vipProducts LiveData that loadData
        // observes.
        BuildersKt.launch(ViewModelKt.getViewModelScope(payViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> GetVipProductsContinuationKt.getVipProducts(payViewModel, continuation));
        getProgressDialog().show();
    }

    @Override
    public void initListener() {
        getPayManager().setProductCallback(new ProductCallback() {
            @Override
            public void onPaySuccess(String orderId) {
                PayViewModel payViewModel = VipPayActivity.this.payModel;
                // The order is only queried once a pay channel has been set
                if (payViewModel.payChannel.length() != 0) {
                    BuildersKt.launch(ViewModelKt.getViewModelScope(payViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> QueryVipOrderContinuationKt.queryVipOrder(payViewModel, continuation));
                }
            }

            @Override
            public void onPurchaseFailed(String message) {
                // Dismissing the dialog lets the user tap another product after a failed purchase.
                toolkit.base.android.ui.toast.Logger.toast(AppContext.get(), R.string.pay_err);
                getProgressDialog().dismiss();
            }

            @Override
            public void onProductsLoaded(List<? extends Product> products) {
                // The products shown come from the payment service after initPay, not straight
                // from vipProducts.
                getProgressDialog().dismiss();
                getProductAdapter().setNewData((List) products);
            }
        });
        ((ImageView) findViewCached(ViewIds.ivClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        getProductAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Product product = (Product) getProductAdapter().getData().get(position);
                String productId = product.getProductId();
                // A product with no id is ignored: no dialog appears and no order is requested.
                if (productId != null) {
                    getProgressDialog().show();
                    VipPayActivity.this.selectedProductId = product.getProductId();
                    PayViewModel payViewModel = VipPayActivity.this.payModel;
                    // Clearing payChannel before each order means a later onPaySuccess skips
                    // queryVipOrder unless payChannel is set again in the meantime.
                    payViewModel.payChannel = "";
                    // The new order reaches the orderInfo observer in loadData, which starts the
                    // payment.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(payViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> GenerateVipOrderContinuationKt.generateVipOrder(payViewModel, productId, "", continuation));
                    // The amount is kept so that onDestroy can report it and log it as a purchase.
                    VipPayActivity.this.payAmount = product.getPayAmount();
                    EventTracker tracker = new EventTracker("vip_pay_click");
                    tracker.addParam("CONTENT", product.getPayAmount());
                    tracker.report();
                    Logger.debug("VipPayActivity", "vip_pay_click_" + VipPayActivity.this.payAmount, new Object[0]);
                }
            }
        });
    }

    @Override
    public void initData() {
        getLifecycle().addObserver(new VipBannerComponent(this));
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.rvVip);
        // Two columns, matching the span count passed to the spacing decoration on the next line.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        ((RecyclerView) findViewCached(ViewIds.rvVip)).addItemDecoration(new GridSpacingItemDecoration(2, AppUtilsKt.dpToPx(this, 10.0f), false));
        RecyclerView recyclerView2 = (RecyclerView) findViewCached(ViewIds.rvVip);
        recyclerView2.setAdapter(getProductAdapter());
    }

    @Override
    public void loadData() {
        // Each new emission of the list calls initPay again on the same payment service.
        this.payModel.vipProducts.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                List list = (List) o;
                Logger.debug("VipPayActivity", "init pay service", new Object[0]);
                getPayManager().initPay(VipPayActivity.this, list, PayUtils.INSTANCE.isWebPayEnabled());
            }
        });
        this.payModel.orderInfo.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                ServiceOrderInfo info = (ServiceOrderInfo) o;
                Logger.debug("VipPayActivity", "start pay " + info, new Object[0]);
                String productId = VipPayActivity.this.selectedProductId;
                getPayManager().startPay(info, productId == null ? "" : productId);
            }
        });
        // Any error only closes the dialog; the message itself is not shown here.
        this.payModel.errorMessage.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                getProgressDialog().dismiss();
            }
        });
    }

    public final Dialog getProgressDialog() {
        return (Dialog) this.progressDialog.getValue();
    }

    public final PayCallback getPayManager() {
        return (PayCallback) this.payManager.getValue();
    }

    public final ProductAdapter getProductAdapter() {
        return (ProductAdapter) this.productAdapter.getValue();
    }

    // Looks a view up once and keeps it for later calls
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(id);
        // A lookup that returns null is stored as null, so it is tried again on the next call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The payment service gets every result so that a flow it started in another activity can
        // finish.
        getPayManager().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getProgressDialog().dismiss();
        // A PayEvent is posted on every destroy, whether or not payment succeeded.
        EventBusHelper.bus.post(new PayEvent(PayType.Vip, this.paymentSuccess));
        CharSequence amount = this.payAmount;
        String content = "0";
        // content is payAmount when it is non-empty, so "199" stays "199", while null or "" gives
        // "0".
        if (amount != null) {
            boolean empty = true;
            if (amount.length() != 0) {
                empty = false;
            }
            if (!empty) {
                content = this.payAmount;
            }
        }
        EventTracker chargeTracker = new EventTracker("vip_charge");
        // "1" means vipUpdate ran before destroy and "2" covers every other exit, including
        // closing the screen.
        chargeTracker.addParam("status", this.paymentSuccess ? "1" : "2");
        chargeTracker.addParam("CONTENT", content);
        chargeTracker.report();
        if (this.paymentSuccess) {
            EventTracker successTracker = new EventTracker("vip_charge_suc");
            successTracker.addParam("CONTENT", content);
            successTracker.report();
            // new BigDecimal needs content to be a plain decimal string such as "199", or it
            // throws NumberFormatException.
            AppEventsLogger.newLogger(this).logPurchase(new BigDecimal(content), Currency.getInstance("INR"));
        }
        if (!this.paymentSuccess) {
            // An unfinished payment is cancelled through the view model when the screen goes away.
            this.payModel.cancelPayCall();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void vipUpdate(VipUpdateEvent vipUpdateEvent) {
        Logger.debug("VipPayActivity", String.valueOf(vipUpdateEvent), new Object[0]);
        this.paymentSuccess = true;
        getProgressDialog().dismiss();
        finish();
    }

    /**
     * Binds each product to item_pay_vip. It starts with no data until onProductsLoaded calls
     * setNewData.
     */
    public static final class ProductAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {
        public ProductAdapter() {
            super(R.layout.item_pay_vip, null);
        }

        @Override
        public void convert(BaseViewHolder helper, Product product) {
            // Items that are not VipProduct keep the layout's default text.
            if (product instanceof VipProduct) {
                VipProduct vipProduct = (VipProduct) product;
                if (helper != null) {
                    String productName = vipProduct.getProductName();
                    if (productName == null) {
                        productName = "";
                    }
                    helper.setText(R.id.tvTitle, productName);
                    String skuPrice = vipProduct.getSkuPrice();
                    // Uses skuPrice when present; otherwise it joins the unit symbol and the
                    // origin amount.
                    helper.setText(R.id.tvPrice, skuPrice != null ? skuPrice : vipProduct.getUnitSymbol() + vipProduct.getOriginAmount());
                    String extendsJson = vipProduct.getExtends();
                    // extends must hold "week_price" and "week". A missing key, a non-numeric week
                    // or a week of "0" throws, and the catch leaves tvPriceAve unchanged.
                    if (extendsJson != null) {
                        try {
                            JSONObject json = new JSONObject(extendsJson);
                            String avePrice = json.getString("week_price");
                            String week = json.getString("week");
                            Long priceAMountMicros = vipProduct.getPriceAMountMicros();
                            // The micros are scaled by six decimal places, so 199990000 micros
                            // gives 199.99; a missing micros value gives 0.
                            long price = (priceAMountMicros != null ? priceAMountMicros.longValue() : 0L);
                            BigDecimal weekCount = new BigDecimal(week);
                            BigDecimal priceDecimal = BigDecimal.valueOf(price, 6);
                            String aveText;
                            // Without skuPrice, week_price is shown as given. Otherwise price is
                            // divided by week to one decimal with rounding mode 4 (ROUND_HALF_UP):
                            // 199990000 micros over 4 weeks is 49.9975, shown as "50.0/week".
                            if (vipProduct.getSkuPrice() == null) {
                                aveText = avePrice;
                            } else {
                                aveText = priceDecimal.divide(weekCount, 1, 4).doubleValue() + "/week";
                            }
                            // tvPriceAve is set only when week_price is longer than five
                            // characters, even though the text shown may be aveText.
                            if (avePrice.length() > 0 && avePrice.length() > 5) {
                                TextView tvPriceAve = helper.getView(R.id.tvPriceAve);
                                SpannableString spannable = new SpannableString(aveText);
                                View itemView = helper.itemView;
                                // Smaller text for the last five characters
                                spannable.setSpan(new AbsoluteSizeSpan(AppUtilsKt.dpToPx(itemView.getContext(), 14.0f)), spannable.length() - 5, spannable.length(), 33);
                                tvPriceAve.setText(spannable);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    }
}
