/*
 * Runs a transparent loading screen that starts a simple payment for an order passed in the intent
 * and closes on the outcome. onCreate validates the parcelled PayOrder and creates a PayService
 * tied to this activity. It registers the service in PaySdk under the order id, then starts
 * PayTask.SimplePayTask. Results arrive through the PayResultView callbacks, each of which reports
 * the outcome and finishes, except the error code that opens a dialog. isStartPaying is saved with
 * the instance state so that a recreated activity does not start a second payment.
 */
package com.lanreza.paysdk.pay.mvp.simple;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

import common.text.StringUtils;
import app.pay.sdk.PayActivityHolder;
import app.pay.sdk.PayResultView;
import app.resources.PaySdk;
import app.resources.ResLayoutPanCard;

import com.lanreza.paysdk.pay.model.PayError;
import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.model.PaymentOption;

import app.PayService;
import pay.sdk.core.common.AppLog;
import app.pay.base2.BasePayActivity;
import app.pay.task.PayTask;

/**
 * mvp SimplePayActivity
 */
public class SimplePayActivity extends BasePayActivity implements PayResultView {
    /**
     * Tag used for every log line written by this screen.
     */
    public final AppLog.Logger logger = new AppLog.Logger("SimplePayActivity");

    public PayOrder payOrder;
    /**
     * Copied from the PayOrder in onCreate, and also saved and restored with the instance state.
     */
    public String orderId;
    /**
     * The caller's request code from the intent, defaulting to -1; it is passed to PaySdk when the
     * service is registered.
     */
    public int requestCode;

    /**
     * Becomes true once the payment has been started, and is written in onSaveInstanceState so a
     * recreated activity can see it.
     */
    public boolean isStartPaying;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Clears the translucent-status flag and lets the layout extend under a transparent status
        // bar. This is set before super.onCreate runs.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        super.onCreate(savedInstanceState);
        finished = true;
        // 读取参数
        Intent mIntent = getIntent();
        if (mIntent != null) {
            payOrder = mIntent.getParcelableExtra("payOrder");
            String userSource = mIntent.getStringExtra("userSource");
            String token = mIntent.getStringExtra("token");
            // A missing order, order id or user source finishes at once. The token may be null and
            // is stored unchanged.
            if (payOrder == null
                    || TextUtils.isEmpty(payOrder.getmOrderId())
                    || TextUtils.isEmpty(userSource)) {
                AppLog.error(logger, "PayOrder and orderId, userSource can not null!");
                finish();
                return;
            } else {
                orderId = payOrder.getmOrderId();
                payOrder.setUserSource(userSource);
                payOrder.setToken(token);
                requestCode = mIntent.getIntExtra("requestCode", -1);
                if (savedInstanceState != null) {
                    isStartPaying = savedInstanceState.getBoolean("isStartPaying");
                }
            }
        }
        // The layout is a loading view, shown for the whole time the payment is in progress.
        showLoading();

        AppLog.debug(logger, StringUtils.prefix("isStartPaying:").append(isStartPaying).toString());
        // Activity 重建时不重复发起支付
        if (!isStartPaying) {
            // The new PayService is bound to this activity through PayActivityHolder and
            // initialised with the order, user source and token. Registering it under the order id
            // is what lets PaySdk.getPayService(orderId) find it in onActivityResult and
            // onDestroy.
            PayActivityHolder holder = new PayActivityHolder();
            holder.activity = this;
            PayService mPayService = new PayService(this, holder);
            mPayService.init(payOrder, payOrder.getUserSource(), payOrder.getToken());

            PaySdk.instance.register(orderId, mPayService, payOrder, requestCode);

            PayTask.SimplePayTask simplePayTask = new PayTask.SimplePayTask();
            simplePayTask.startSimplePay(orderId);
            isStartPaying = true;
        } else {
            finish();
        }
    }

    @LayoutRes
    @Override
    public int getLayoutId() {
        return ResLayoutPanCard.nemo_pay_loading;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10005 with non-null data goes to the registered service. Any other
        // code, or null data, becomes PayError 7, and the message names the order's simple-pay
        // type.
        if (requestCode == 10005 && data != null) {
            PayService mPayService = PaySdk.getPayService(orderId);
            if (mPayService != null) {
                mPayService.onActivityResult(requestCode, resultCode, data);
            } else {
                PayError error = new PayError(7, "onActivityResult payService error");
                onPayError(orderId, error);
            }
        } else {
            String payType = payOrder != null ? payOrder.getPayType(PaymentOption.SimplePay, null) : null;
            PayError error = new PayError(7,
                    StringUtils.concat("onActivityResult pay fail, data error:", payType));
            onPayError(orderId, error);
        }
    }

    @Override
    public void onPaySuccess(String orderId) {
        AppLog.debug(logger, "PayStatus onPaySuccess: " + orderId + ", " + this);
        finishWithSuccess(orderId);
        finish();
    }

    @Override
    public void onTranPending(String orderId, String errorMsg) {
        AppLog.debug(logger, StringUtils.join("PayStatus onTranPending: ", orderId, ", ", errorMsg, ", ").append(this).toString());
        finishWithFailure(orderId, errorMsg);
        finish();
    }

    @Override
    public void onPayError(String orderId, PayError error) {
        AppLog.error(logger, StringUtils.joinThree("PayStatus onPayError: ", orderId, ", ").append(error.getMsg()).append(", ").append(this).toString());
        finishWithError(orderId, error);

        // In debug builds, the stack of the error callback is also logged.
        if (PaySdk.instance.debug) {
            AppLog.error(logger, Log.getStackTraceString(new Throwable()));
        }
        // Error code 8 keeps the screen open and shows the message in a dialog; every other code
        // finishes after finishWithError.
        if (error.getCode() == 8) {
            showDialog(error.getMsg());
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressedCancel(String orderId) {
        AppLog.debug(logger, "PayStatus onBackPressedCancel: " + orderId + ", " + this);
        finishWithCancel(orderId);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the service registered for this order, if PaySdk still returns one.
        if (!TextUtils.isEmpty(orderId)) {
            PayService mPayService = PaySdk.getPayService(orderId);
            if (mPayService != null) {
                mPayService.release();
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        AppLog.debug(logger, "onRestoreInstanceState");
        // Runs after onCreate, so the order id from the saved state replaces the value taken from
        // the intent.
        orderId = savedInstanceState.getString("orderId");
        isStartPaying = savedInstanceState.getBoolean("isStartPaying");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLog.debug(logger, "onSaveInstanceState");
        outState.putString("orderId", orderId);
        outState.putBoolean("isStartPaying", isStartPaying);
    }
}
