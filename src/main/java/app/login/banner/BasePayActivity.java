package app.login.banner;

import android.app.Dialog;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

import analytics.EventTracker;
import app.base.BaseActivity;
import app.base.service.locator.core.ISPService;
import app.event.PayEvent;
import app.event.PayType;
import app.log.Logger;
import app.util2.AppUtils;
import app.viewmodel.PayViewModel;
import common.util.CoroutineUtils;
import eventbus.EventBusHelper;
import kotlin.Lazy;
import pay.PayCallback;

/**
 * The coin stores' shared flow (coin store, first recharge): the products are loaded from the
 * server and priced by the pay service; a tapped product becomes a server order, which the pay
 * service pays. The subclass sets paySuccess once the coins arrive; closing without it cancels the
 * pay call.
 */
public abstract class BasePayActivity extends BaseActivity {
    public boolean paySuccess;
    public String payProductId;
    /** The pay amount of the product last tapped, reported when the screen closes. */
    public String orderContent;
    public PayViewModel payModel;
    public final Lazy loadingDialog = CoroutineUtils.lazy(() -> AppUtils.INSTANCE.showLoadingDialog(this, ""));
    public final Lazy resultHandler = CoroutineUtils.lazy(() -> (PayCallback) ISPService.getService(PayCallback.class));

    public final Dialog getLoadingDialog() {
        return (Dialog) this.loadingDialog.getValue();
    }

    public final PayCallback getResultHandler() {
        return (PayCallback) this.resultHandler.getValue();
    }

    public final PayViewModel getPayModel() {
        return this.payModel;
    }

    /** Whether the products bought here are coin packs. */
    public boolean isCoinMode() {
        return false;
    }

    /** Whether the products are the one-off first-recharge packs (asked for with is_once). */
    public boolean isSubscriptionMode() {
        return false;
    }

    @Override
    public void initView() {
        this.payModel = new ViewModelProvider(this).get(PayViewModel.class);
        // Shown until the priced products arrive or an error does.
        getLoadingDialog().show();
    }

    @Override
    public void loadData() {
        this.payModel.orderInfo.observe(this, info -> {
            Logger.debug("BasePayActivity", "start pay " + info);
            String productId = this.payProductId;
            getResultHandler().startPay(info, productId == null ? "" : productId);
        });
        this.payModel.errorMessage.observe(this, msg -> getLoadingDialog().dismiss());
        this.payModel.getCoinProducts(isSubscriptionMode() ? "1" : "0", "0");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // An external purchase flow reports back through the pay service.
        getResultHandler().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLoadingDialog().dismiss();
        EventBusHelper.bus.post(new PayEvent(PayType.Coin, this.paySuccess));
        String content = this.orderContent == null || this.orderContent.isEmpty() ? "0" : this.orderContent;
        EventTracker chargeTracker = new EventTracker("gem_charge");
        chargeTracker.addParam("status", this.paySuccess ? "1" : "2");
        chargeTracker.addParam("CONTENT", content);
        chargeTracker.report();
        if (this.paySuccess) {
            new EventTracker("gem_charge_suc").addParam("CONTENT", content).report();
            AppEventsLogger.newLogger(this).logPurchase(new BigDecimal(content), Currency.getInstance("INR"));
        } else if (this.payModel != null) {
            this.payModel.cancelPayCall();
        }
    }
}
