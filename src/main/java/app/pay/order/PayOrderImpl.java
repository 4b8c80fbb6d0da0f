/*
 * Drives one payment order through validation, phone lookup and handoff to a PayHandler, then
 * relays the handler's outcome. Pay tasks call checkPayType and checkPhone, which return true to
 * mean stop: either fail has already reported an error or a phone request is in flight. For a vdm
 * user with a token but no phone, checkPhone asks the server, and phoneListener stores the answer
 * and resumes through pay. errorListener turns the handler's paid, failed, cancelled or pending
 * result into PayCallback calls and task notifications.
 */
package app.pay.order;

import android.app.Activity;
import android.text.TextUtils;

import com.lanreza.paysdk.pay.model.PayError;
import com.lanreza.paysdk.pay.model.PayOrder;

import app.pay.option.PayOptionLogic;
import app.pay.request.OrderPhoneRequest;
import app.pay.task.OrderPhoneCallback;
import app.pay.task.PayHandler;
import app.pay.task.PayTask;
import app.pay.task.PhoneFetcher;
import app.resources.PayCallback;
import app.resources.PayParams;
import pay.helper.PayReport;

public class PayOrderImpl {
    /**
     * Only onError and onSuccess report a result, with code 2 for failure and 1 for success;
     * cancel and pending only notify. Failure and cancel end the task through onError, success and
     * pending through onRequestFinish, so the task's listener gets onFinish in each case.
     */
    public PayErrorListener errorListener = new PayErrorListener() {
        @Override
        public void onError(PayError error) {
            PayReport.reportPayOrderResult(activity, order, 2, error, PayReport.PayScene.fromPayType(task), task);
            state = -1;
            if (payCallback != null && order != null) {
                payCallback.onPayError(order.getmOrderId(), error);
            }
            if (task != null) {
                task.onError(error.getMsg());
            }
        }

        @Override
        public void onSuccess() {
            PayReport.reportPayOrderResult(activity, order, 1, null, PayReport.PayScene.fromPayType(task), task);
            if (payCallback != null && order != null) {
                payCallback.onPaySuccess(order.getmOrderId());
            }
            if (task != null) {
                task.onRequestFinish();
            }
        }

        @Override
        public void onCancel() {
            if (payCallback != null && order != null) {
                payCallback.onBackPressedCancel(order.getmOrderId());
            }
            if (task != null) {
                // Cancellation reaches the task as an error with the message "cancelled".
                task.onError("cancelled");
            }
        }

        @Override
        public void onPending(String msg) {
            if (payCallback != null && order != null) {
                payCallback.onTranPending(order.getmOrderId(), msg);
            }
            if (task != null) {
                task.onRequestFinish();
            }
        }
    };
    public Activity activity;
    public PayCallback payCallback;
    public PhoneFetcher phoneFetcher;
    public PayOrder order;
    public PayTask task;
    public PayHandler handler;
    /**
     * Resumes payment after the asynchronous phone request; an empty result fails the order,
     * anything else is stored as the vdm phone number.
     */
    public PhoneCallback phoneListener = new PhoneCallback() {
        public void onPhoneResult(String result) {
            if (TextUtils.isEmpty(result)) {
                PayOrderImpl.this.fail("PayOrderImpl: the phone number get err from server.");
            } else {
                if (order != null) {
                    order.setVdmPhoneNumber(result);
                    // realPhone is false only for the fixed fallback number that
                    // OrderPhoneCallback substitutes when the server returns no phone.
                    boolean isRaw = !"7777777777".equals(result);
                    order.setRealPhone(isRaw);
                }
                // The checkPhone inside pay now finds the vdm number and passes, so the flow goes
                // on to handler.startPay.
                PayOrderImpl.this.pay(task);
            }
        }
    };
    /**
     * Starts at -1; fail and errorListener.onError set it back to -1.
     */
    public int state = -1;
    /**
     * With null params nothing is assigned, so payCallback and phoneFetcher stay null and any
     * later fail call is silent.
     */
    public PayOrderImpl(Activity activity, PayParams params) {
        if (params != null) {
            this.activity = activity;
            this.payCallback = params.callback;
            this.phoneFetcher = new PhoneFetcher(activity, phoneListener);
        }
    }
    /**
     * Ends the order with error code 6: reports it, tells the PayCallback, then the task. All of
     * this, task.onError included, happens only when both payCallback and order are set; state is
     * reset either way.
     */
    public final void fail(String error) {
        this.state = -1;
        if (payCallback != null && this.order != null) {
            PayError _error = new PayError(6, error);
            PayReport.reportPayOrderFail(this.activity, this.order, _error, PayReport.PayScene.fromPayType(this.task), task);
            payCallback.onPayError(this.order.getmOrderId(), _error);
            if (this.task != null) {
                this.task.onError(error);
            }
        }
    }
    /**
     * Returns true after failing when there is no order, so callers can stop at once.
     */
    public final boolean isOrderMissing() {
        if (order == null) {
            this.fail("PayOrderImpl: the PayOrder obj is null.");
            return true;
        }
        return false;
    }
    /**
     * Returns true on error. Needs a non-null task, whose paymentOption and payType pick the
     * order's pay type. If that type is invalid for the order's country, one is resolved from mid,
     * country, channel and task; a valid result is written back to the order, an invalid one fails
     * it.
     */
    public final boolean checkPayType(PayTask task) {
        String mid = null, country = null, channelId = null, payType = null;
        if (this.isOrderMissing()) {
            return true;
        }
        boolean error = false;
        if (order != null) {
            mid = order.getMid();
            country = order.getCountry();
            channelId = order.getChannelId();
            payType = order.getPayType(task.paymentOption, task.payType);
        }
        if (!PayOptionLogic.isValidPayType(country, payType)) {
            payType = PayOptionLogic.resolvePayType(mid, country, channelId, task);
            if (!PayOptionLogic.isValidPayType(country, payType)) {
                error = true;
                fail("PayOrderImpl: the payType obj is error. :"+payType);
            } else {
                if (order != null) {
                    order.setPayType(payType);
                }
            }
        }
        return error;
    }
    /**
     * Returns true when payment must not go on now: order missing, phone or token absent (after
     * fail), or a server lookup started. Either the order's own phone or its vdm number is enough
     * to return false. Example: no phone, no vdm number, source "vdm", token present returns true
     * and sends the request.
     */
    public final boolean checkPhone() {
        if (this.isOrderMissing()) {
            return true;
        }
        boolean result = false;
        PayOptionLogic.isSupported(order.getCountry());
        String phone = order.getPhoneNumber();
        String VDM = order.getVdmPhoneNumber();
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(VDM)) {
            if ("vdm".equals(order.getUserSource())) {
                if (!TextUtils.isEmpty(order.getToken())) {
                    result = true;
                    if (phoneFetcher != null) {
                        // the phone number is requested from the server, paying goes on in the phone callback
                        OrderPhoneRequest.create(phoneFetcher.activity, order.getMid(), order.getUid(), order.getToken(),
                                new OrderPhoneCallback(phoneFetcher)).execute();
                    } else {
                        fail("PayOrderImpl: mOrderPhoneImpl can not be empty.");
                    }
                } else {
                    fail("PayOrderImpl: if the userId from vdm, the token can not be empty.");
                    result = true;
                }
            } else {
                fail("PayOrderImpl: the phone number can not be empty.");
                result = true;
            }
        }

        return result;
    }
    /**
     * Called by phoneListener once the phone is known; unlike the tasks' executePay it skips
     * checkPayType and hands off through startPay, reporting the order after the handler call.
     */
    public final void pay(PayTask task) {
        boolean error = this.checkPhone();
        if (!error) {
            if (handler != null) {
                handler.startPay(this.order, task);
                PayReport.reportPayOrder(this.activity, this.order, PayReport.PayScene.fromPayType(task), task);
            } else {
                this.fail("PayOrderImpl the mPayCashFreeOrderImpl obj is null");
            }

        }
    }
}
