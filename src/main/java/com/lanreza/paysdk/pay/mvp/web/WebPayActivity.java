/*
 * Hosts a web-based payment for one order, then shows the outcome on a native status page.
 * onCreate reads the PayOrder, userSource and token extras written by start, starts a WebPayTask
 * with this activity as its result listener, registers the task with PaySdk under the order id,
 * and puts WebPayFragment into pay_web_frame. Each of the four PayResultView callbacks logs, swaps
 * NativeCompleteFragment into the same frame with a status, and calls the matching finishWith
 * method of BasePayActivity. Back presses go to a shared BackHandler while the web page is
 * visible; onDestroy looks up the registered task by order id and cancels it, and orderId survives
 * state recreation through the saved bundle.
 */
package com.lanreza.paysdk.pay.mvp.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.pay.sdk.BackHandler;
import app.resources.PaySdk;
import app.resources.ResLayoutPanCard;
import app.resources.ViewIds;
import app.pay.sdk.PayResultView;
import support.pay.api.PayCallback;

import com.lanreza.paysdk.pay.model.PayError;
import com.lanreza.paysdk.pay.model.PayOrder;

import pay.sdk.core.WebPayTask;
import pay.sdk.core.common.AppLog;
import pay.sdk.core.common.back.BackHandlerHolder;
import pay.helper.PayReport;
import app.pay.base2.BasePayActivity;
import p.a.a.k.h.nativepay.NativeCompleteFragment;
import p.a.a.k.h.webpay.WebPayFragment;

public class WebPayActivity extends BasePayActivity implements PayResultView {
	public final AppLog.Logger logger5 = new AppLog.Logger("WebPayActivity");
	/**
	 * Stays null when the extra is absent, in which case no web fragment is added.
	 */
	public PayOrder payOrder;
	/**
	 * -1 when the extra is absent.
	 */
	public int requestCode;
	public WebPayFragment webFragment;
	public NativeCompleteFragment statusFragment; // native 失败或成功的状态界面

	/**
	 * Set only when the intent passes the checks in onCreate, or restored from saved state;
	 * onDestroy finds the task to cancel by this id.
	 */
	public String orderId;



	@Override
	public String getOrderId() {
		return orderId;
	}

	@Override
	public int getLayoutId() {
		return ResLayoutPanCard.nemo_pay_act_web_pay;
	}

	@Override
	public void onBackPressed() {
		// The shared handler takes over only when one is set and the web fragment is visible;
		// otherwise default back handling runs.
		BackHandler backHandler = null;
		if (BackHandlerHolder.backHandler != null &&
				webFragment != null && webFragment.isVisible()) {
			backHandler = BackHandlerHolder.backHandler;
		}
		if (backHandler != null) {
			backHandler.handle(this);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finished = true;

		Intent intent = getIntent();
		if (intent != null) {
			payOrder = intent.getParcelableExtra("payOrder");
			String userSource = intent.getStringExtra("userSource");
			String token = intent.getStringExtra("token");

			// Requires a PayOrder with a non-empty order id and a non-empty userSource; the token
			// may be null or empty. On failure the activity logs and finishes.
			if (payOrder != null && !TextUtils.isEmpty(payOrder.getmOrderId()) && !TextUtils.isEmpty(userSource)) {
				orderId = payOrder.getmOrderId();
				payOrder.setUserSource(userSource);
				payOrder.setToken(token);
				requestCode = intent.getIntExtra("requestCode", -1);

				PayCallback options = new PayCallback();
				// Makes task results arrive in onPaySuccess, onPayError, onTranPending and
				// onBackPressedCancel below.
				options.listener = this;
				WebPayTask task = new WebPayTask(this, options);
				task.start(payOrder, payOrder.getUserSource(), payOrder.getToken());
				// Registration is what lets onDestroy find this task again through
				// PaySdk.getPayService.
				PaySdk.instance.register(orderId, task, payOrder, requestCode);
			} else {
				AppLog.error(logger5, "PayOrder and orderId, userSource can not null!");
				finish();
			}
		}

		// 创建 web 界面
		if (payOrder != null) {
			// Created once per activity instance and tagged with the order id.
			if (webFragment == null) {
				webFragment = new WebPayFragment();
				webFragment.orderId = payOrder.getmOrderId();
			}
			addFragmentSafely(webFragment, ViewIds.pay_web_frame);
		}

	}

	// 显示 native 的结果界面
	public final void showStatus(NativeCompleteFragment.CompleteStatus status) {
		if (loading) {
			hideLoading();
		}
		if (statusFragment == null) {
			statusFragment = new NativeCompleteFragment();
			statusFragment.orderId = orderId;
		}
		statusFragment.status = status;
		statusFragment.showResult(statusFragment.getView());
		addFragment(statusFragment, ViewIds.pay_web_frame);
	}


	/**
	 * Has no null checks, so callers must pass a non-null activity.
	 */
	public static void start(Activity activity, PayOrder payOrder, String userSource,
							 String token,
							 int requestCode) {
		Intent intent = new Intent(activity, WebPayActivity.class);
		intent.putExtra("payOrder", payOrder);
		intent.putExtra("userSource", userSource);
		intent.putExtra("token", token);
		intent.putExtra("requestCode", requestCode);
		// requestCode is passed twice: once as the activity request code, and once as an extra so
		// onCreate can hand it to PaySdk.register.
		activity.startActivityForResult(intent, requestCode);
	}
	@Override
	public void onPayError(String orderId, PayError error) {
		// error must be non-null, since its message and code are read. Shows FAILED_ERROR1,
		// finishes with the error, logs the current stack in debug mode, and when the code equals
		// 8 also shows a dialog with the message.
		AppLog.error(logger5, "PayStatus onPayError: " + orderId + ", "
				+ error.getMsg()
				+ ", " + this);
		showStatus(NativeCompleteFragment.CompleteStatus.FAILED_ERROR1);
		finishWithError(orderId, error);
		if (PaySdk.instance.debug) {
			AppLog.error(logger5, Log.getStackTraceString(new Throwable()));
		}
		if (error.getCode() == 8) {
			showDialog(error.getMsg());
		}
	}

	@Override
	public void onBackPressedCancel(String orderId) {
		AppLog.info(logger5, "PayStatus onBackPressedCancel: "
				+ orderId + ", " + this);
		// A back-press cancel is shown as PENDING.
		showStatus(NativeCompleteFragment.CompleteStatus.PENDING);
		finishWithCancel(orderId);
	}


	@Override
	public void onTranPending(String orderId, String pending) {
		AppLog.info(logger5, "PayStatus onTranPending: " + orderId + ", "
				+ pending + ", " + this);
		// A pending transaction is shown as FAILED_ERROR2.
		showStatus(NativeCompleteFragment.CompleteStatus.FAILED_ERROR2);
		finishWithFailure(orderId, pending);
	}

	@Override
	public void onPaySuccess(String orderId) {
		AppLog.info(logger5, "PayStatus onPaySuccess: " + orderId + ", " + this);
		showStatus(NativeCompleteFragment.CompleteStatus.SUCCESSFUL);
		finishWithSuccess(orderId);
	}

	@Override
	public void finish() {
		super.finish();

		// After finishing, a back report is sent only while the web fragment is still visible.
		if (webFragment != null && webFragment.isVisible()) {
			PayReport.reportNativeBack(this, payOrder);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Skipped when the intent failed the checks, since orderId stays empty then.
		if (!TextUtils.isEmpty(orderId)) {
			WebPayTask task = PaySdk.getPayService(orderId);
			if (task != null) {
				task.cancel();
			}
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		AppLog.info(logger5, "onRestoreInstanceState");
		// Brings back the order id so getOrderId and the cancel in onDestroy still work after
		// recreation.
		orderId = savedInstanceState.getString("orderId");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("orderId", orderId);
	}
}
