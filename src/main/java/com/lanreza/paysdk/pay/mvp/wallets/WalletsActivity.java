/*
 * Shows the wallet list for one order and starts a wallet payment when the user taps a row.
 * onCreate reads the order id from the extra that start writes, sets the page title, and fills the
 * presenter either with copies of the shared PaymentCache.wallets or, when that cache is empty,
 * shows loading and fires WalletsListRequest, whose WalletsCallback gets the presenter. All page
 * state (order id, activity, view, wallet and header lists) lives on the WalletsPresenter, which
 * each method reaches by casting the presenter field. Taps build an OptionPayTask, page show and
 * back are reported through PayReport, and onDestroy calls the presenter's onComplete.
 */
package com.lanreza.paysdk.pay.mvp.wallets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.ComponentActivity;

import app.resources.PaySdk;
import app.resources.ResourceIds;

import com.lanreza.paysdk.pay.model.HeaderListData;
import com.lanreza.paysdk.pay.model.PaymentOption;
import com.lanreza.paysdk.pay.model.Wallets;

import java.util.ArrayList;

import pay.sdk.core.common.AppLog;
import pay.nativelist.adapter.BaseListAdapter;
import pay.helper.PayReport;
import pay.helper.PaymentCache;
import app.pay.base2.BasePayActivity;
import app.pay.base2.SelectionActivity;
import app.pay.wallets.PayView;
import app.pay.wallets.WalletsCallback;
import app.pay.wallets.WalletsViewBinder;
import app.pay.wallets.WalletsPresenter;
import app.pay.wallets.WalletsPresenterBase;
import app.pay.request.WalletsListRequest;
import app.pay.task.PayTask;

public class WalletsActivity extends SelectionActivity<Wallets>
        implements PayView<WalletsPresenterBase>, BaseListAdapter.OnItemClickListener {
    /**
     * Created lazily in onCreate; every method casts it to WalletsPresenter, so any other
     * WalletsPresenterBase subtype here would throw ClassCastException.
     */
    public WalletsPresenterBase presenter;

    @Override
    public String getOrderId() {
        // Returns null until onCreate has created the presenter.
        return presenter != null ? ((WalletsPresenter) presenter).orderId : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A presenter already assigned before onCreate is kept rather than replaced.
        if (presenter == null) {
            presenter = new WalletsPresenter(this, this);
        }
        WalletsPresenter walletsPresenter = (WalletsPresenter) presenter;
        Intent intent = getIntent();
        if (intent != null) {
            // The "orderId" key must match the one written by start.
            walletsPresenter.orderId = intent.getStringExtra("orderId");
        }
        // finish() only schedules closing, so the steps below still run after it.
        if (walletsPresenter.orderId == null) {
            AppLog.error(walletsPresenter.logger, "mOrderId can not null");
            PayView<WalletsPresenterBase> view = walletsPresenter.view;
            if (view != null) {
                ((WalletsActivity) view).finish();
            }
        }
        PayView<WalletsPresenterBase> view = walletsPresenter.view;
        if (view != null) {
            String title = PaySdk.instance.getPayTitle(walletsPresenter.orderId);
            ((SelectionActivity) view).setPayTitle(title);
        }
        // The header list starts empty on every onCreate.
        walletsPresenter.headerList = new ArrayList<>();

        if (presenter != null) {
            WalletsPresenter loadPresenter = (WalletsPresenter) presenter;
            // Loading is skipped entirely when the presenter holds no activity.
            if (loadPresenter.activity != null) {
                // copy the cached wallets while holding the cache lock
                ArrayList<Wallets> list;
                synchronized (PaymentCache.wallets) {
                    list = new ArrayList<>();
                    for (Wallets wallets : PaymentCache.wallets) {
                        list.add(new Wallets(wallets));
                    }
                }
                // The presenter gets a new list of new Wallets objects, so later changes to it do
                // not touch the shared cache list.
                loadPresenter.wallets = list;
                // Example: a cache of three wallets builds the list at once with no request; an
                // empty cache shows the loading view and asks the server, with the callback
                // filling the presenter later.
                if (list.size() > 0) {
                    loadPresenter.buildWalletList();
                } else {
                    PayView<WalletsPresenterBase> loadView = loadPresenter.view;
                    if (loadView != null) {
                        ((BasePayActivity) loadView).showLoading();
                    }
                    WalletsListRequest.create(loadPresenter.activity, PaySdk.instance.debug,
                            new WalletsCallback(loadPresenter)).execute();
                }
            }
        }

        if (presenter != null) {
            WalletsPresenter reportPresenter = (WalletsPresenter) presenter;
            ComponentActivity activity = reportPresenter.activity;
            if (activity != null) {
                // Records that the wallets page was shown for this order.
                PayReport.reportNativePayTypeShow(activity, reportPresenter.orderId, PayReport.SceneName.wallets);
            }
        }
    }

    @Override
    public int getEmptyTextRes() {
        // Text resource returned to SelectionActivity for its empty state.
        return ResourceIds.pay_wallets_not_found_tip;
    }


    /**
     * Silently does nothing for a null activity or a null or empty order id; the result comes back
     * to the caller's onActivityResult under requestId.
     */
    public static void start(Activity activity, String orderId, int requestId) {
        if (TextUtils.isEmpty(orderId) || activity == null) {
            return;
        }
        Intent intent = new Intent(activity, WalletsActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivityForResult(intent, requestId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Lets the presenter wind down its work when the page goes away.
            presenter.onComplete();
        }
    }

    @Override
    public void onItemClick(View view, HeaderListData mData, int position) {
        // The cast assumes the adapter only holds Wallets rows.
        Wallets wallets = (Wallets) mData;
        if (presenter != null) {
            WalletsPresenter walletsPresenter = (WalletsPresenter) presenter;
            AppLog.info(walletsPresenter.logger, "itemClick:" + wallets.getName());
            // Without an activity or an order id, the tap is only logged; otherwise a wallet
            // payment runs for the tapped wallet, reported at the list-page level.
            if (walletsPresenter.activity != null && !TextUtils.isEmpty(walletsPresenter.orderId)) {
                String name = wallets.getName();
                String code = wallets.getCode();
                String icon = wallets.getIcon();
                PayReport.PayScene.SceneLevel source = PayReport.PayScene.SceneLevel.levelTwo;
                PaymentOption option = PaymentOption.WALLETS;
                // The task gets the order id, a view binder wrapping the presenter, and the
                // presenter's activity.
                new PayTask.OptionPayTask(name, code, option, source, icon).start(walletsPresenter.orderId,
                        new WalletsViewBinder(walletsPresenter), walletsPresenter.activity);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first; the back report is sent only when the presenter holds
        // an activity.
        super.onBackPressed();
        if (presenter != null) {
            WalletsPresenter walletsPresenter = (WalletsPresenter) presenter;
            ComponentActivity activity = walletsPresenter.activity;
            if (activity != null) {
                PayReport.reportNativePayTypeBack(activity, walletsPresenter.orderId, PayReport.SceneName.wallets);
            }
        }
    }
}
