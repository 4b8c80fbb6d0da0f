/*
 * Runs the UPI app picker for one payment order, with a UpiPresenter holding all screen state.
 * onCreate reads the order id, sets the title, starts an empty app list and has the presenter
 * start task 1 right away. A click on an app starts a PayTask.UpiPayTask for that app's package,
 * with results going back through UpiViewBridge. Showing the screen and pressing back are
 * reported, and destroying it calls the presenter's onComplete.
 */
package com.lanreza.paysdk.pay.mvp.upi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.annotation.StringRes;

import common.text.StringUtils;
import app.resources.PaySdk;
import app.resources.ResourceIds;

import com.lanreza.paysdk.pay.model.HeaderListData;
import com.lanreza.paysdk.pay.model.UpiClient;

import java.util.ArrayList;

import pay.sdk.core.common.AppLog;
import pay.nativelist.adapter.BaseListAdapter;
import pay.helper.PayReport;
import app.pay.base2.SelectionActivity;
import app.pay.upi.UpiViewBridge;
import app.pay.upi.UpiPresenter;
import app.pay.upi.UpiPresenterBase;
import app.pay.upi.UpiView;
import app.pay.task.PayTask;

/**
 * mvp UpiClientActivity
 */
public class UpiClientActivity extends SelectionActivity<UpiClient>
        implements UpiView<UpiPresenterBase>, BaseListAdapter.OnItemClickListener {
    /**
     * Created in onCreate only while still null, and cast to UpiPresenter wherever it is read.
     */
    public UpiPresenterBase presenter;

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            this.presenter = new UpiPresenter(this, this);
        }
        UpiPresenter upiPresenter = (UpiPresenter) this.presenter;

        Intent intent = getIntent();
        if (intent != null) {
            upiPresenter.orderId = intent.getStringExtra("orderId");
        }
        // A null order id is logged and finish() is requested through the presenter's view, but
        // the steps below still run.
        if (upiPresenter.orderId == null) {
            AppLog.error(upiPresenter.logger, "mOrderId can not null");
            if (upiPresenter.view != null) {
                ((UpiClientActivity) upiPresenter.view).finish();
            }
        }
        if (upiPresenter.view != null) {
            String title = PaySdk.instance.getPayTitle(upiPresenter.orderId);
            ((SelectionActivity<?>) upiPresenter.view).setPayTitle(title);
        }
        // The list starts empty and there is no cache check, so the presenter's task always starts
        // here.
        upiPresenter.upiApps = new ArrayList<>();

        upiPresenter.startTask(1, true);

        ComponentActivity activity = upiPresenter.activity;
        if (activity != null) {
            PayReport.reportNativePayTypeShow(activity, upiPresenter.orderId, PayReport.SceneName.upi);
        }
    }

    public static void start(Activity activity, String orderId, int requestCode) {
        if (!TextUtils.isEmpty(orderId) && activity != null) {
            Intent intent = new Intent(activity, UpiClientActivity.class);
            intent.putExtra("orderId", orderId);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onItemClick(View v, HeaderListData data, int position) {
        // The cast relies on this list holding only UpiClient entries.
        UpiClient client = (UpiClient) data;
        if (presenter != null) {
            UpiPresenter upiPresenter = (UpiPresenter) presenter;
            AppLog.debug(upiPresenter.logger, StringUtils.prefix("itemClick:").append(client.getName()).toString());
            if (!TextUtils.isEmpty(upiPresenter.orderId)) {
                // The app's package name selects which UPI client handles the payment, and nothing
                // starts without an order id.
                new PayTask.UpiPayTask(client.getPackageName(), PayReport.PayScene.SceneLevel.levelTwo)
                        .start(upiPresenter.orderId, new UpiViewBridge(upiPresenter), upiPresenter.activity);
            }
        }
    }

    @Override
    public String getOrderId() {
        return presenter != null ? ((UpiPresenter) presenter).orderId : null;
    }

    @Override
    public void onBackPressed() {
        // The back report follows the superclass's handling and is sent only while the presenter
        // holds an activity.
        super.onBackPressed();
        if (presenter != null) {
            UpiPresenter upiPresenter = (UpiPresenter) presenter;
            ComponentActivity activity = upiPresenter.activity;
            if (activity != null) {
                PayReport.reportNativePayTypeBack(activity, upiPresenter.orderId, PayReport.SceneName.upi);
            }
        }
    }

    @StringRes
    @Override
    public int getEmptyTextRes() {
        return ResourceIds.pay_upi_not_found_tip;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter's onComplete runs after the superclass teardown and is skipped when no
        // presenter exists.
        if (presenter != null) {
            presenter.onComplete();
        }
    }
}
