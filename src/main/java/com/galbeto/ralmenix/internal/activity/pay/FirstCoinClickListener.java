/*
 * Click handler for the buy button of FirstCoinPayActivity. It buys only the first product in that
 * activity's list, the same way a tapped row starts payment in CommonPayActivity. To block
 * repeated taps, the button is disabled for delayMillis after each click.
 */
package com.galbeto.ralmenix.internal.activity.pay;

import android.view.View;

import analytics.EventTracker;
import app.viewmodel.PayViewModel;
import app.log.Logger;

import com.galbeto.ralmenix.lib_commons.services.pay.model.Product;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class FirstCoinClickListener implements View.OnClickListener {
    /**
     * The activity whose adapter, pay model, intent and order fields the click uses.
     */
    public final FirstCoinPayActivity activity;
    /**
     * Lock time in milliseconds. FirstCoinPayActivity passes 1500.
     */
    public final long delayMillis;
    /**
     * The button that is disabled and later re-enabled, normally the one this listener is set on.
     */
    public final View targetView;

    public FirstCoinClickListener(View view, long j, FirstCoinPayActivity firstCoinPayActivity) {
        this.targetView = view;
        this.delayMillis = j;
        this.activity = firstCoinPayActivity;
    }

    @Override
    public final void onClick(View view) {
        // Disabled before any work, so a second tap within the delay does nothing.
        this.targetView.setClickable(false);
        // With an empty list, or a first product with a null id, nothing is bought, but the button
        // is still re-enabled after the delay.
        if (FirstCoinPayActivity.getAdapter(this.activity).getData().size() >= 1) {
            Product product = (Product) FirstCoinPayActivity.getAdapter(this.activity).getData().get(0);
            String productId = product.getProductId();
            if (productId != null) {
                this.activity.getLoadingDialog().show();
                PayViewModel payModel = this.activity.getPayModel();
                // The "action_way" extra is forwarded to startPay, or an empty string when absent.
                String stringExtra = this.activity.getIntent().getStringExtra("action_way");
                if (stringExtra == null) {
                    stringExtra = "";
                }
                payModel.startPay(stringExtra, productId, "");
                this.activity.payProductId = product.getProductId();
                this.activity.orderContent = product.getPayAmount();
                // The event and log line match CommonPayActivity's, e.g. "gem_pay_click_4.99", but
                // with this screen's log tag.
                EventTracker eventTracker = new EventTracker("gem_pay_click");
                eventTracker.addParam("CONTENT", product.getPayAmount());
                eventTracker.report();
                StringBuilder sb = new StringBuilder();
                sb.append("gem_pay_click_");
                sb.append(product.getPayAmount());
                Intrinsics.checkNotNullParameter("FirstCoinPayActivity", "tag");
                Logger.info("FirstCoinPayActivity", sb.toString(), new Object[0]);
            }
        }
        // Re-enable the button after the delay to block repeated taps.
        this.targetView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                FirstCoinClickListener.this.targetView.setClickable(true);
            }
        }, this.delayMillis);
    }
}
