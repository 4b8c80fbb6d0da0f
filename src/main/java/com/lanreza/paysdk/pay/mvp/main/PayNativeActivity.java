/*
 * Hosts the native payment flow for one order. It reads the order, user source and token from the
 * start intent, binds them to a PayTask registered in PaySdk under the order id, and shows the
 * home fragment. Child screens return through onActivityResult, which drops cancels for 10001 to
 * 10004 and passes the rest to the registered task. Outcomes arrive through the PayResultView
 * callbacks, each of which shows the result fragment with its own status and finishes with the
 * matching result. On destroy the task is released and unregistered, and the shared payment caches
 * are cleared.
 */
package com.lanreza.paysdk.pay.mvp.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lanreza.paysdk.pay.model.PayError;
import com.lanreza.paysdk.pay.model.PayOrder;

import payment.lib.core.PayTask;
import pay.sdk.core.common.AppLog;
import pay.sdk.core.common.back.BackHandlerHolder;
import pay.helper.PayReport;
import pay.helper.PaymentCache;
import app.pay.base2.BasePayActivity;
import p.a.a.k.h.nativepay.NativeCompleteFragment;
import p.a.a.k.h.nativepay.NativePayHomeFragment;

import app.pay.sdk.BackHandler;
import support.pay.api.PayCallback;
import app.resources.PaySdk;
import app.pay.sdk.PayResultView;
import app.resources.ResLayoutPanCard;
import app.resources.ResourceIds;
import app.resources.ViewIds;

/**
 * 原生支付页面，承载支付首页和结果页
 */
public class PayNativeActivity extends BasePayActivity implements PayResultView {

    public final AppLog.Logger logger = new AppLog.Logger("PayNativeActivity");

    public PayOrder payOrder;

    /**
     * Taken from the intent in onCreate and put back from saved state; it is the key used to
     * register, look up and remove the task in PaySdk.
     */
    public String orderId;

    /**
     * While this home fragment is visible, back goes to the BackHandler and finish reports a back
     * event.
     */
    public NativePayHomeFragment fragment;

    /**
     * Created on the first outcome and reused for any later one.
     */
    public NativeCompleteFragment resultFragment;

    @Override
    public int getLayoutId() {
        return ResLayoutPanCard.nemo_pay_act_pay_native;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the intent is read, so the flag holds even when the intent is rejected.
        isNativePay = true;

        Intent intent = getIntent();
        if (intent != null) {
            payOrder = intent.getParcelableExtra("payOrder");
            String userSource = intent.getStringExtra("userSource");
            String token = intent.getStringExtra("token");
            // A missing order, an empty order id or an empty user source closes the screen, while
            // the token may be null. finish() does not return from onCreate: the title and launch
            // report below still run, and the home fragment is still added if the order exists but
            // the user source is empty.
            if (payOrder == null || TextUtils.isEmpty(payOrder.getmOrderId()) || TextUtils.isEmpty(userSource)) {
                AppLog.error(logger, "PayOrder and orderId, userSource can not null!");
                finish();
            } else {
                orderId = payOrder.getmOrderId();
                payOrder.setUserSource(userSource);
                payOrder.setToken(token);
                // -1 when the starter passed no request code.
                int requestCode = intent.getIntExtra("requestCode", -1);

                // The callback holds this activity as its listener, and the task is bound with the
                // user source and token just copied onto the order.
                PayCallback callback = new PayCallback();
                callback.listener = this;
                PayTask task = new PayTask(this, callback);
                task.bind(payOrder, payOrder.getUserSource(), payOrder.getToken());
                // Registering under orderId lets onActivityResult and onDestroy find this task
                // through PaySdk.getPayService.
                PaySdk.instance.register(orderId, task, payOrder,
                        requestCode);
            }
        }

        setTitleRes(ResourceIds.pay_native_title);
        if (payOrder != null) {
            // A fragment that is already set is reused; only a new one gets the order id.
            if (fragment == null) {
                fragment = new NativePayHomeFragment();
                fragment.orderIdArg = payOrder.getmOrderId();
            }
            addFragmentSafely(fragment, ViewIds.pan_native_frame);
        }

        PayReport.reportNativeLaunch(this, payOrder);
    }

    @Override
    public void onBackPressed() {
        BackHandler handler = BackHandlerHolder.backHandler;
        // The shared BackHandler takes over only while the home fragment is visible; on the result
        // page, or with no handler, back behaves normally.
        if (handler != null && fragment != null && fragment.isVisible()) {
            handler.handle(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // A back event is reported only if the home fragment is still visible; the caller's stack
        // trace is logged only when logging is enabled.
        if (fragment != null && fragment.isVisible()) {
            PayReport.reportNativeBack(this, payOrder);
        }
        if (AppLog.isLoggable()) {
            AppLog.info(logger, "finish activity:" + Log.getStackTraceString(new Throwable()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // First pass: for 10001 to 10004 a cancel returns early. 10005 is not in this list, so its
        // cancels still reach the task.
        switch (requestCode) {
            case 10001:
            case 10002:
            case 10003:
            case 10004: {
                if (resultCode == RESULT_CANCELED) {
                    // 取消时不转交结果
                    return;
                }
            }
        }

        // Every forwarded result reaches the task under code 10005. For example, request 10003
        // with RESULT_OK goes on as (10005, RESULT_OK, data), request 10003 with RESULT_CANCELED
        // never gets here, and other request codes only reach the base class.
        switch (requestCode) {
            case 10001:
            case 10002:
            case 10003:
            case 10004:
            case 10005: {
                // 将结果转交给 PayTask
                PayTask task = PaySdk.getPayService(orderId);
                // No task is found if none was registered or onDestroy has already removed it.
                if (task != null) {
                    task.onActivityResult(10005, resultCode, data);
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onBackPressedCancel(String orderId) {
        // 取消支付
        AppLog.info(logger, "PayStatus onBackPressedCancel: " + orderId + ", " + this);
        // Each outcome shows the result page before finishing with the matching result; a
        // back-cancel uses the PENDING status.
        showResult(NativeCompleteFragment.CompleteStatus.PENDING);
        finishWithCancel(orderId);
    }

    @Override
    public void onPaySuccess(String orderId) {
        // 支付成功
        AppLog.info(logger, "PayStatus onPaySuccess: " + orderId + ", " + this);
        showResult(NativeCompleteFragment.CompleteStatus.SUCCESSFUL);
        finishWithSuccess(orderId);
    }

    @Override
    public void onPayError(String orderId, PayError error) {
        // 支付失败
        AppLog.error(logger, "PayStatus onPayError: " + orderId + ", " + error.getMsg() + ", " + this);
        showResult(NativeCompleteFragment.CompleteStatus.FAILED_ERROR1);
        finishWithError(orderId, error);

        // Code 8 also shows the error message in a dialog; error must not be null, since its
        // message and code are read.
        if (error.getCode() == 8) {
            showDialog(error.getMsg());
        }

        // The caller's stack trace is logged only in debug mode.
        if(PaySdk.instance.debug) {
            AppLog.error(logger, Log.getStackTraceString(new Throwable()));
        }
    }

    /**
     * 支付处理中
     */
    @Override
    public void onTranPending(String orderId, String msg) {
        AppLog.info(logger, "PayStatus onTranPending: " + orderId + ", " + msg + ", " + this);
        // A pending transaction shows FAILED_ERROR2 and finishes through finishWithFailure, not as
        // a success or an error.
        showResult(NativeCompleteFragment.CompleteStatus.FAILED_ERROR2);
        finishWithFailure(orderId, msg);
    }

    /**
     * 展示结果页面
     */
    public final void showResult(NativeCompleteFragment.CompleteStatus status) {
        // The order id is set only when the fragment is first created, and the title uses whatever
        // PaySdk.getOrder returns for orderId without checking it.
        if (resultFragment == null) {
            resultFragment = new NativeCompleteFragment();
            resultFragment.orderId = orderId;
        }
        // 设置标题
        String title = getString(ResourceIds.pay_complete_title, PaySdk.instance.getOrder(orderId).getOrderName());
        if (titleView != null) {
            titleView.setText(title);
        }

        // The status is set before showResult and addFragment so that the page shows the current
        // outcome.
        resultFragment.status = status;
        resultFragment.showResult(resultFragment.getView());
        addFragment(resultFragment, ViewIds.pan_native_frame);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The task is released and removed only when a lookup finds it, and the removal from
        // orderHolders holds the lock on the PaySdk instance.
        if (!TextUtils.isEmpty(orderId)) {
            PayTask task = PaySdk.getPayService(orderId);
            if (task != null) {
                task.release();
                PaySdk sdk = PaySdk.instance;
                String currentOrderId = orderId;
                synchronized (sdk) {
                    sdk.orderHolders.remove(currentOrderId);
                }
            }
        }

        // 页面销毁时清除缓存
        synchronized (PaymentCache.class) {
            // These caches are static fields, so they are emptied for every order, not just this
            // one, under the lock on the PaymentCache class.
            PaymentCache.wallets.clear();
            PaymentCache.cards.clear();
            PaymentCache.netBankingCache.clear();
            PaymentCache.netBankingBackupCache.clear();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onRestoreInstanceState runs after onCreate, so the saved orderId replaces the value that
        // onCreate read from the intent.
        outState.putString("orderId", orderId);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        orderId = savedInstanceState.getString("orderId");
    }
}
