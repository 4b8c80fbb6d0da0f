/*
 * Payment tasks, one subclass per payment method, started for an order id and reporting back
 * through a wrapped PayListener. start stores the listener, clears it when a given LifecycleOwner
 * is destroyed and fires onStart; each subclass then records the order id, saves the chosen
 * PaymentOption in PaySdk and hands the task to the order's PayService. onPayOrderFinish notifies
 * the listener and runs executePay, which looks up the PayService again, validates pay type and
 * phone through its PayOrderImpl and calls the matching PayHandler method. Outcomes come back
 * through onError or onRequestFinish, each followed by onFinish.
 */
package app.pay.task;

import android.text.TextUtils;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.resources.PaySdk;

import com.lanreza.paysdk.pay.model.PaymentOption;

import app.pay.order.PayListener;
import app.pay.order.PayOrderImpl;
import common.text.StringUtils;
import app.PayService;
import pay.sdk.core.common.AppLog;
import pay.helper.PayReport;

public abstract class PayTask extends PayListener {
    public final AppLog.Logger logger = new AppLog.Logger("PayTask");
    /**
     * Set by start, or left null; executePay fails with onError when it is empty.
     */
    public String orderId;
    /**
     * The requested pay type; checkPayType may store a different one on the order, not here.
     */
    public String payType;
    /**
     * Chosen by each subclass's constructor; checkPayType passes it with payType to the order to
     * pick the pay type.
     */
    public PaymentOption paymentOption;
    /**
     * The caller's listener; null when none was given or after the lifecycle owner is destroyed,
     * in which case every notification is only logged.
     */
    public PayListener listener;
    /**
     * Only the base bookkeeping: subclasses set orderId after this returns, so onStart fires
     * before orderId is known.
     */
    public void start(String orderId, PayListener listener, LifecycleOwner owner) {
        this.listener = listener;
        if (owner != null) {
            // Without this observer, a listener held by a destroyed screen would still be called
            // when a late result arrives.
            owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    // drop the listener once the owner is destroyed
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        PayTask.this.listener = null;
                        // The observer removes itself so it does not stay registered with the
                        // finished lifecycle.
                        owner.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
        onStart();
    }

    public abstract void executePay();

    public void onStart() {
        AppLog.debug(logger, StringUtils.start("onStart ").append(this.listener != null).toString());
        if (this.listener != null) {
            this.listener.onStart();
        }
    }

    /**
     * Reports failure and then onFinish, so the listener hears onFinish after onError; nothing is
     * forwarded when no listener is set.
     */
    public void onError(String error) {
        AppLog.error(logger, StringUtils.concat("onError :", error, ", ").append(this.listener != null).toString());
        if (this.listener != null) {
            this.listener.onError(error);
            this.listener.onFinish();
        }
    }

    /**
     * Success counterpart of onError: onRequestFinish, then onFinish.
     */
    public void onRequestFinish() {
        AppLog.info(logger, StringUtils.start("onRequestFinish ").append(this.listener != null).toString());
        if (this.listener != null) {
            this.listener.onRequestFinish();
            this.listener.onFinish();
        }
    }

    /**
     * The listener hears onPayOrderFinish before the payment runs; executePay runs even with no
     * listener.
     */
    public void onPayOrderFinish() {
        AppLog.debug(logger, StringUtils.start("onPayOrderFinish ").append(this.listener != null).toString());
        if (this.listener != null) {
            this.listener.onPayOrderFinish();
        }
        this.executePay();
    }

    /**
     * Started through startSimplePay, which passes no listener or owner, so its outcomes are only
     * logged.
     */
    public static class SimplePayTask extends PayTask {
        public SimplePayTask() {
            this.paymentOption = PaymentOption.SimplePay;
        }

        @Override
        public void executePay() {
            // An empty id or a missing PayService ends the task with onError. When the service has
            // no PayOrderImpl or order, nothing is called and the listener hears nothing. The same
            // checks run in every subclass's executePay.
            if (TextUtils.isEmpty(this.orderId)) {
                this.onError("simple task orderId is null");
            } else {
                PayService payService = PaySdk.getPayService(this.orderId);
                if (payService == null) {
                    this.onError("simple task payService is null");
                } else {
                    PayOrderImpl impl = payService.orderImpl;
                    if (impl != null && impl.order != null) {
                        // checkPayType and checkPhone return true when they have already failed
                        // the order or started a phone request, so this stops without calling the
                        // handler; after a phone request, payment continues through
                        // PayOrderImpl.pay instead of paySimple.
                        boolean error = impl.checkPayType(this);
                        if (!error) {
                            error = impl.checkPhone();
                            if (!error) {
                                if (impl.handler != null) {
                                    impl.handler.paySimple(this);
                                } else {
                                    impl.fail("PayOrderImpl the mPayOrderImpl obj is null");
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * orderId must be assigned after super.start and before the PayService lookup, which uses
         * it.
         */
        public void startSimplePay(String orderId) {
            super.start(orderId, null, null);
            this.orderId = orderId;
            PayService payService = PaySdk.getPayService(this.orderId);
            if (payService == null) {
                this.onError("simple task payService is null");
            } else {
                // The saved option is fixed to SimplePay rather than read from the task.
                PaySdk.instance.savePayOption(this.orderId, PaymentOption.SimplePay);
                payService.startTask(this);
            }
        }
    }

    public static class UpiPayTask extends PayTask {
        public PayReport.PayScene.SceneLevel payInfo;
        /**
         * Leaves payType, payInfo and paymentOption null.
         */
        public UpiPayTask() {
        }

        /**
         * Fixes paymentOption to UPI; payType is the caller's choice and is checked later by
         * checkPayType against the order's country.
         */
        public UpiPayTask(String payType, PayReport.PayScene.SceneLevel payInfo) {
            this.payType = payType;
            this.payInfo = payInfo;
            this.paymentOption = PaymentOption.UPI;
        }

        @Override
        public void executePay() {
            if (TextUtils.isEmpty(this.orderId)) {
                this.onError("upi task orderId is null");
            } else {
                PayService payService = PaySdk.getPayService(this.orderId);
                if (payService == null) {
                    this.onError("upi task payService is null");
                } else {
                    PayOrderImpl impl = payService.orderImpl;
                    if (impl != null && impl.order != null) {
                        // Same sequence as SimplePayTask, ending in payUpi.
                        boolean error = impl.checkPayType(this);
                        if (!error) {
                            error = impl.checkPhone();
                            if (!error) {
                                if (impl.handler != null) {
                                    impl.handler.payUpi(this);
                                } else {
                                    impl.fail("PayOrderImpl the mPayOrderImpl obj is null");
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void start(String orderId, PayListener listener, LifecycleOwner owner) {
            super.start(orderId, listener, owner);
            this.orderId = orderId;
            PayService payService = PaySdk.getPayService(this.orderId);
            if (payService == null) {
                this.onError("upi task payService is null");
            } else {
                PaySdk.instance.savePayOption(this.orderId, PaymentOption.UPI);
                payService.startTask(this);
            }
        }
    }

    /**
     * Carries a caller-chosen PaymentOption, so one class covers several methods.
     */
    public static class OptionPayTask extends PayTask {
        public PayReport.PayScene.SceneLevel payInfo;
        public String extraInfo;
        public String orderId2;
        public OptionPayTask() {
            this.extraInfo = null;
        }
        /**
         * The orderId argument goes to orderId2, not orderId; orderId is only set by start.
         */
        public OptionPayTask(String orderId, String payType, PaymentOption paymentOption, PayReport.PayScene.SceneLevel payInfo, String extraInfo) {
            this.extraInfo = null;
            this.orderId2 = orderId;
            this.payType = payType;
            this.paymentOption = paymentOption;
            this.payInfo = payInfo;
            this.extraInfo = extraInfo;
        }

        @Override
        public void executePay() {
            if (TextUtils.isEmpty(this.orderId)) {
                this.onError("option task orderId is null");
            } else {
                PayService payService = PaySdk.getPayService(this.orderId);
                if (payService == null) {
                    this.onError("option task payService is null");
                } else {
                    PayOrderImpl impl = payService.orderImpl;
                    if (impl != null && impl.order != null) {
                        boolean error = impl.checkPayType(this);
                        if (!error) {
                            error = impl.checkPhone();
                            if (!error) {
                                if (impl.handler != null) {
                                    impl.handler.payOption(this);
                                } else {
                                    impl.fail("PayOrderImpl the mPayTypeOrderImpl obj is null");
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void start(String orderId, PayListener listener, LifecycleOwner owner) {
            super.start(orderId, listener, owner);
            this.orderId = orderId;
            PayService payService = PaySdk.getPayService(this.orderId);
            if (payService == null) {
                this.onError("option task payService is null");
            } else {
                // Saves the option the task was built with, unlike the other subclasses, which
                // save a fixed one.
                PaySdk.instance.savePayOption(this.orderId, this.paymentOption);
                payService.startTask(this);
            }
        }
    }

    /**
     * Card payment task; start records CARD as the saved option and executePay ends in payCard.
     */
    public static class CardPayTask extends PayTask {
        public String cardId;

        public CardPayTask() {
            this.cardId = null;
        }
        public CardPayTask(String cardId, String tokenId, String orderId, String extra_vendor_code, String card_random_token) {
            this.cardId = null;
            this.paymentOption = PaymentOption.CARD;
        }

        @Override
        public void start(String orderId, PayListener listener, LifecycleOwner owner) {
            super.start(orderId, listener, owner);
            this.orderId = orderId;
            PayService payService = PaySdk.getPayService(this.orderId);
            if (payService == null) {
                this.onError("card task payService is null");
            } else {
                PaySdk.instance.savePayOption(this.orderId, PaymentOption.CARD);
                payService.startTask(this);
            }
        }

        /**
         * Same checks as the other tasks; only the handler call, payCard, differs.
         */
        @Override
        public void executePay() {
            if (TextUtils.isEmpty(this.orderId)) {
                this.onError("card task orderId is null");
            } else {
                PayService payService = PaySdk.getPayService(this.orderId);
                if (payService == null) {
                    this.onError("card task payService is null");
                } else {
                    PayOrderImpl impl = payService.orderImpl;
                    if (impl != null && impl.order != null) {
                        boolean error = impl.checkPayType(this);
                        if (!error) {
                            error = impl.checkPhone();
                            if (!error) {
                                if (impl.handler != null) {
                                    impl.handler.payCard(this);
                                } else {
                                    impl.fail("PayOrderImpl the mPayTypeOrderImpl obj is null");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Web payment task that carries the WebView the handler's payWeb receives through the task.
     */
    public static class WebPayTask extends PayTask {
        public WebView webView = null;

        public WebPayTask(WebView webView) {
            this.webView = webView;
            this.paymentOption = PaymentOption.WebPay;
        }

        @Override
        public void executePay() {
            if (TextUtils.isEmpty(this.orderId)) {
                this.onError("webPay task orderId is null");
            } else {
                PayService payService = PaySdk.getPayService(this.orderId);
                if (payService == null) {
                    this.onError("webPay task payService is null");
                } else {
                    PayOrderImpl impl = payService.orderImpl;
                    if (impl != null && impl.order != null) {
                        boolean error = impl.checkPayType(this);
                        if (!error) {
                            error = impl.checkPhone();
                            if (!error) {
                                if (impl.handler != null) {
                                    impl.handler.payWeb(this);
                                } else {
                                    impl.fail("PayOrderImpl the mPayOrderImpl obj is null");
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Like startSimplePay: no listener or owner, so outcomes are only logged, and the saved
         * option is WebPay.
         */
        public void startWebPay(String orderId) {
            super.start(orderId, null, null);
            this.orderId = orderId;
            PayService payService = PaySdk.getPayService(this.orderId);
            if (payService == null) {
                this.onError("webPay task payService is null");
            } else {
                PaySdk.instance.savePayOption(this.orderId, PaymentOption.WebPay);
                payService.startTask(this);
            }
        }
    }
}
