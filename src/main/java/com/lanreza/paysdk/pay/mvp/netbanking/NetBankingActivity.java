/*
 * Runs the net-banking bank picker for one payment order, with a NetBankingPresenter holding all
 * screen state. onCreate reads the order id from the intent and resolves the order's net-banking
 * pay handler. It then shows banks from PaymentCache, or shows loading and requests the list when
 * nothing is cached. A click on a bank starts a PayTask.OptionPayTask whose results go back
 * through NetBankingActions. Showing the screen, pressing back and destroying it are each reported
 * or passed on to the presenter.
 */
package com.lanreza.paysdk.pay.mvp.netbanking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.annotation.StringRes;

import app.resources.PaySdk;
import app.resources.ResourceIds;
import app.pay.core.PaymentProvider;

import com.lanreza.paysdk.pay.model.HeaderListData;
import com.lanreza.paysdk.pay.model.NetBanking;
import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.model.PaymentOption;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pay.sdk.core.common.AppLog;
import pay.nativelist.adapter.BaseListAdapter;
import pay.helper.PayReport;
import pay.helper.PaymentCache;
import app.pay.base2.BasePayActivity;
import app.pay.base2.SelectionActivity;
import pay.netbanking.NetBankingBasePresenter;
import pay.netbanking.NetBankingPhoneCallback;
import pay.netbanking.NetBankingActions;
import pay.netbanking.NetBankingPresenter;
import pay.netbanking.NetBankingViewHandle;
import app.pay.request.NetBankingListRequest;
import app.pay.option.PayOptionLogic;
import app.pay.task.PayTask;

/**
 * mvp NetBankingActivity
 */
public class NetBankingActivity extends SelectionActivity<NetBanking>
        implements NetBankingViewHandle<NetBankingBasePresenter>, BaseListAdapter.OnItemClickListener {
    /**
     * Created in onCreate only while still null, and cast to NetBankingPresenter wherever it is
     * read, so any other NetBankingBasePresenter assigned here would fail those casts.
     */
    public NetBankingBasePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (presenter == null) {
            this.presenter = new NetBankingPresenter(this, this);
        }
        // The rest of onCreate writes the presenter's fields directly: order id, title, display
        // list, pay handler and the cached bank lists.
        NetBankingPresenter netBankingPresenter = (NetBankingPresenter) this.presenter;

        Intent intent = getIntent();
        if (intent != null) {
            netBankingPresenter.orderId = intent.getStringExtra("orderId");
        }
        // A null order id is logged and finish() is requested through the presenter's view, but
        // the setup below still runs, now with a null id.
        if (netBankingPresenter.orderId == null) {
            AppLog.error(netBankingPresenter.logger, "mOrderId can not null");
            if (netBankingPresenter.view != null) {
                ((NetBankingActivity) netBankingPresenter.view).finish();
            }
        }
        if (netBankingPresenter.view != null) {
            String title = PaySdk.instance.getPayTitle(netBankingPresenter.orderId);
            ((SelectionActivity<?>) netBankingPresenter.view).setPayTitle(title);
        }
        netBankingPresenter.displayList = new LinkedList<>();

        // resolve the pay type implementation of this order
        PayOrder payOrder = PaySdk.instance.getOrder(netBankingPresenter.orderId);
        // initError holds the first failed step: no order for the id, no net-banking pay type on
        // the order, or no handler for that type. Each case requests finish() and logs the
        // message.
        String initError = null;
        if (payOrder == null) {
            initError = "init payOrder is null, finish Activity";
        } else {
            String payType = payOrder.getPayType(PaymentOption.NET_BANKING, null);
            if (TextUtils.isEmpty(payType)) {
                initError = "init payType is null, finish Activity";
            } else if ((netBankingPresenter.payType = PayOptionLogic.findPayHandler(payType)) == null) {
                initError = "init mPayTypeImpl is null, finish Activity";
            }
        }
        if (initError != null) {
            if (netBankingPresenter.view != null) {
                ((NetBankingActivity) netBankingPresenter.view).finish();
            }
            AppLog.error(netBankingPresenter.logger, initError);
        }

        // show cached banks, or request the list when nothing is cached
        if (netBankingPresenter.activity != null) {
            PaymentProvider payTypeImpl = netBankingPresenter.payType;
            // Without a handler, both name and provider id stay null. A null name skips the cache
            // lookup, and a null id selects the presenter's own request.
            String name = payTypeImpl != null ? payTypeImpl.getName() : null;
            String listUrl = payTypeImpl != null ? payTypeImpl.getProviderId() : null;
            // The popular-bank list comes from a backup cache keyed by the handler name.
            netBankingPresenter.popularBanks = PaymentCache.getBackupNetBanking(name);
            ArrayList<NetBanking> banks = null;
            if (!TextUtils.isEmpty(name)) {
                // netBankingCache is shared, so it is read under its own lock. Each cached entry is
                // wrapped in a new NetBanking instance, and the cached list itself is never handed
                // to the presenter.
                synchronized (PaymentCache.netBankingCache) {
                    List<NetBanking> cached = PaymentCache.netBankingCache.get(name);
                    if (cached != null) {
                        banks = new ArrayList<>();
                        for (NetBanking bank : cached) {
                            banks.add(new NetBanking(bank));
                        }
                    }
                }
            }
            netBankingPresenter.allBanks = banks;
            // A fetch starts only when both lists are empty. For example, two cached popular banks
            // with no full list go straight to updateList without a loading state.
            if (!netBankingPresenter.hasItems(netBankingPresenter.popularBanks)
                    && !netBankingPresenter.hasItems(netBankingPresenter.allBanks)) {
                if (netBankingPresenter.view != null) {
                    ((BasePayActivity) netBankingPresenter.view).showLoading();
                }
                // Without a list URL, the presenter's own request is used. With one, a dedicated
                // request feeds its result back through NetBankingPhoneCallback.
                if (TextUtils.isEmpty(listUrl)) {
                    netBankingPresenter.startTask(2, true);
                } else {
                    NetBankingListRequest.create(netBankingPresenter.activity, listUrl, PaySdk.instance.debug,
                            new NetBankingPhoneCallback(netBankingPresenter)).execute();
                }
            } else {
                netBankingPresenter.updateList();
            }
        }

        ComponentActivity activity = netBankingPresenter.activity;
        if (activity != null) {
            PayReport.reportNativePayTypeShow(activity, netBankingPresenter.orderId, PayReport.SceneName.netBanking);
        }
    }

    /**
     * Launches for a result only with a non-empty order id and a non-null caller; otherwise
     * nothing starts and no result arrives for that request code.
     */
    public static void start(Activity activity, String orderId, int requestCode) {
        if (!TextUtils.isEmpty(orderId) && activity != null) {
            Intent intent = new Intent(activity, NetBankingActivity.class);
            intent.putExtra("orderId", orderId);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onItemClick(View v, HeaderListData data, int position) {
        // The cast relies on this list holding only NetBanking entries.
        NetBanking bank = (NetBanking) data;
        if (presenter != null) {
            NetBankingPresenter netBankingPresenter = (NetBankingPresenter) presenter;
            if (!TextUtils.isEmpty(netBankingPresenter.orderId)) {
                // Payment starts only when the presenter has an order id. The bank's name, code
                // and icon identify the choice, and NetBankingActions wraps the presenter to
                // receive the task's outcome.
                new PayTask.OptionPayTask(bank.getName(), bank.getCode(), PaymentOption.NET_BANKING,
                        PayReport.PayScene.SceneLevel.levelTwo, bank.getIcon())
                        .start(netBankingPresenter.orderId, new NetBankingActions(netBankingPresenter),
                                netBankingPresenter.activity);
            }
        }
    }

    @Override
    public String getOrderId() {
        return presenter != null ? ((NetBankingPresenter) presenter).orderId : null;
    }

    @Override
    public void onBackPressed() {
        // The back report follows the superclass's handling and is sent only while the presenter
        // still holds an activity.
        super.onBackPressed();
        if (presenter != null) {
            NetBankingPresenter netBankingPresenter = (NetBankingPresenter) presenter;
            ComponentActivity activity = netBankingPresenter.activity;
            if (activity != null) {
                PayReport.reportNativePayTypeBack(activity, netBankingPresenter.orderId, PayReport.SceneName.netBanking);
            }
        }
    }

    @StringRes
    @Override
    public int getEmptyTextRes() {
        // This text shows when the bank list has nothing to display.
        return ResourceIds.pay_net_banking_not_found_tip;
    }

    @Override
    public void onDestroy() {
        // The presenter's onComplete runs after the superclass teardown and is skipped when no
        // presenter was ever created.
        super.onDestroy();
        if (presenter != null) {
            presenter.onComplete();
        }
    }
}
