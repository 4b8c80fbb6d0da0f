/*
 * Drives the SMS verification-code step of phone login or phone binding. The constructor registers
 * loginListener with ThirdLoginManager and hooks the shared countdown; startVerification then
 * stores the phone, country code, token and bind flag that sendCode and resendCode read, and
 * starts listening for a consented SMS. A typed code reaches sendCode, while one read from an SMS
 * arrives in onActivityResult and goes to the view via fillCode; sendCode sends a bind or login
 * request whose result returns through loginListener. resendCode asks for a new SMS once the
 * countdown ends, with SendCodeCallback handling the reply, and onDestroy unhooks receiver,
 * listener, tick callback and view.
 */
package app.login.code.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import common.text.StringUtils;
import app.stats.event.AnalyticsEvent;
import base.analytics.EventFactory;
import c.h.a.core.CacheMap;
import c.h.a.core.presenter.BasePresenter;
import c.h.a.core.security.GaloLog;

import app.resource.ResourceStrings;
import login.UserInfoSource;
import c.h.a.api.SmsRequest;
import login.account.api.BindPhoneRequest;
import login.account.api.LoginRequest;
import app.sms.AccountNetImpl;
import app.sms.CountdownState;
import app.sms.CountdownStateHolder;
import app.sms.CountdownTask;
import app.sms.PhoneBindCallback;
import app.sms.PhoneLoginCallback;
import app.sms.SmsRetriever2;
import login.thirdparty.ThirdLoginManager;

import com.belsanex.login.model.GameCenterUser;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.Timer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.Regex;

public class CodePresenterImpl extends BasePresenter<CodeViewContract> implements CodePresenterContract {


    public Activity activity;
    /**
     * 手机号
     */
    public String phone;
    /**
     * 国家码
     */
    public String countryCode;

    /**
     * 验证组件获取的token
     */
    public String sessionToken;

    /**
     * 是否是从绑定手机号进入的
     */
    public boolean bindPhone;

    /**
     * Set when the countdown reaches zero or a resend fails; resendCode clears it before sending,
     * so only one resend is in flight.
     */
    public boolean canResend = false;

    /**
     * Null until startVerification runs; onActivityResult ignores results while it is null.
     */
    public SmsRetriever2 smsHelper;

    /**
     * Sent with bind requests; resendCode hands it to SendCodeCallback, which stores it as the
     * countdown state's smsKey.
     */
    public String extraParam;

    /**
     * Blocks duplicate submissions from repeated input events; only the loginListener callbacks
     * set it back to false.
     */
    public boolean isSending = false;

    /**
     * 准备登录或绑定
     *
     * @param code  验证码
     */
    @Override
    public void sendCode(String code) {

        GaloLog.debug("CodePresenter", "send code  ->" + code);

        // Null, empty and non-four-character codes are dropped, e.g. "123" returns before any
        // request or flag change.
        if (TextUtils.isEmpty(code) || code.length() != 4)
            return;
        if (isSending)
            return;

        isSending = true;
        ThirdLoginManager manager = ThirdLoginManager.InstanceHolder.INSTANCE;
        manager.ensureService();
        AccountNetImpl accountNet = manager.service;
        if (bindPhone) {
            // The bind branch also sends extraParam; both branches skip the request when phone or
            // country code is empty.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(code))
                BindPhoneRequest.create(CacheMap.isDebug, StringUtils.format(countryCode, phone),
                        countryCode, code, extraParam, new PhoneBindCallback(accountNet)).sendRequest();
        } else {
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(code))
                LoginRequest.create(CacheMap.isDebug, StringUtils.format(countryCode, phone),
                        countryCode, code, new PhoneLoginCallback(accountNet)).sendRequest();
        }
    }

    /**
     * super(view) must run first because startCountdown immediately pushes the remaining seconds
     * to the view.
     */
    public CodePresenterImpl(Activity activity, CodeViewContract view) {
        super(view);
        ThirdLoginManager.InstanceHolder.INSTANCE.addListener(loginListener);
        this.activity = activity;
        startCountdown();
    }

    /**
     * Receives results from the shared ThirdLoginManager; only type 1 results touch the UI, but
     * every result clears isSending so another code can be submitted.
     */
    public UserInfoSource loginListener = new UserInfoSource() {
        @Override
        public void onSuccess(int type, boolean isLoginOrBind, GameCenterUser user) {
            GaloLog.debug("CodePresenter", "onLoginOrBindSuc -> type:" + type + ", is login:" + isLoginOrBind);
            if (type == 1) {
                if (bindPhone) {
                    AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("phone_login");
                    event.put("from", "bind_phone");
                    event.send();
                }else{
                    AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("phone_login");
                    event.put("from", "login");
                    event.send();
                }
                if (view != null)
                    view.onLoginSuccess();
                // After success the countdown state is reset and its tick callback dropped, so the
                // timer stops calling into this presenter.
                CountdownState.getInstance().reset();
                CountdownStateHolder.state.onTick = null;
            }
            isSending = false;
        }

        @Override
        public void onFailure(int type, boolean isLoginOrBind, int status, String msg) {
            GaloLog.debug("CodePresenter", "onLoginOrBindFail -> type:" + type + ", is login:" + isLoginOrBind + ", status:" + status + ", msg:" + msg);
            if (type == 1) {
                String errMsg = ThirdLoginManager.getErrorMessage(activity, status, msg);
                if (view != null)
                    view.hideLoading();
                showError(CodePresenterImpl.this, errMsg);
            }
            isSending = false;
        }
    };

    @Override
    public void onDestroy() {
        activity = null;
        if (smsHelper != null) {
            // unregisterReceiver throws if the receiver is not registered, so the failure is
            // logged rather than stopping the rest of the teardown.
            try {
                if (smsHelper.activity != null)
                    smsHelper.activity.unregisterReceiver(smsHelper.receiver);
                smsHelper.activity = null;
                smsHelper.onCodeReceived = null;
            } catch (Exception e) {
                GaloLog.logError(e);
            }
        }
        // The timer is not cancelled here, so a later startCountdown finds state.timer set and
        // keeps the remaining seconds rather than resetting to 180.
        CountdownState.getInstance().onTick = null;
        ThirdLoginManager.InstanceHolder.INSTANCE.removeListener(loginListener);
        // View is dropped last; every view call in this class checks for null, so late callbacks
        // show nothing.
        view = null;
    }

    /**
     * 启动验证码接收器
     */
    @Override
    public void startVerification(String phone, String countryCode, String sessionToken, String smsToken, boolean isBind, String extrparam, String source) {
        this.phone = phone;
        this.countryCode = countryCode;
        this.sessionToken = sessionToken;
        this.bindPhone = isBind;
        this.extraParam = extrparam;
        smsHelper = new SmsRetriever2();
        smsHelper.activity = activity;
        IntentFilter filter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        // Play services sends the broadcast, so from Android 13 the receiver is registered exported.
        if (smsHelper.activity != null) {
            if (Build.VERSION.SDK_INT >= 33)
                smsHelper.activity.registerReceiver(smsHelper.receiver, filter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
            else
                smsHelper.activity.registerReceiver(smsHelper.receiver, filter, SmsRetriever.SEND_PERMISSION, null);
        }
        smsHelper.onCodeReceived = (Function1<String, Unit>) (code) -> {
            if (view != null)
                view.fillCode(code);
            return null;
        };
        smsHelper.source = source;
        // The success and failure listeners only log; a message the user consents to share later
        // arrives in onActivityResult.
        Task<Void> task = SmsRetriever.getClient(activity).startSmsUserConsent(null);
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                GaloLog.info("CodePresenter", "task on Success.");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                GaloLog.info("CodePresenter", "task on Fail.");
            }
        });
    }

    /**
     * 启动倒计时
     */
    public final void startCountdown() {
        // The tick callback is set before the timer is scheduled, because the task first runs with
        // zero delay.
        CountdownState.getInstance().onTick = (Function1<Integer, Unit>) (seconds) -> {
            updateCountdown(seconds);
            return null;
        };
        // Shows the stored remaining value at once, e.g. reopening the screen mid-countdown shows
        // the seconds left rather than waiting for a tick.
        updateCountdown(CountdownStateHolder.state.remainingSeconds);
        CountdownState state = CountdownStateHolder.state;
        // 计时器未运行时从180秒开始，每秒递减一次
        if (state.timer == null) {
            state.remainingSeconds = 180;
            (state.timer = new Timer()).schedule(new CountdownTask(state), 0L, 1000L);
        }
    }

    /**
     * 更新倒计时（秒）
     */
    public final void updateCountdown(Integer seconds) {
        // Zero or below ends the countdown: the view enables its resend button and resendCode is
        // unlocked.
        if (seconds <= 0) {
            if (view != null)
                view.enableResend();
            canResend = true;
        } else {
            if (view != null)
                view.showCountdown(seconds);
        }
    }

    /**
     * 用于接收外部的onActivityResult回调，从授权读取的短信中提取4位验证码
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (smsHelper != null) {
            // Only request code 2 with RESULT_OK and non-null data is handled; any other result is
            // ignored.
            if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
                String message = data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                // Every non-digit run is removed, so "Your code is 4821." gives "4821", while
                // "Code 4821, valid 5 min" gives "48215" and fails the length check.
                String code = new Regex("[^0-9]+").toPattern().matcher(message).replaceAll("");
                boolean isCode = false;
                if (code.length() == 4) {
                    isCode = true;
                    for (int i = 0; i < code.length(); i++) {
                        if (!Character.isDigit(code.charAt(i)))
                            isCode = false;
                    }
                }
                if (isCode) {
                    if (smsHelper.onCodeReceived != null)
                        smsHelper.onCodeReceived.invoke(code);
                    AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("otp_auto");
                    event.put("from", smsHelper.source);
                    event.send();
                }
            }
        }
    }

    /**
     * 重发验证码
     */
    @Override
    public void resendCode() {
        // Ignored until the countdown has ended or the previous resend failed.
        if (!canResend)
            return;
        canResend = false;
        String recaptchaToken = this.sessionToken;
        String phone = this.phone;
        String countryCode = this.countryCode;
        String smsKey = extraParam;
        // This local empty string is sent as the request's extra parameter and passed as the
        // callback's ticket, while the field value goes in as smsKey.
        String extraParam = "";
        SmsRequest.createSmsRequest(CacheMap.isDebug, StringUtils.format(countryCode, phone),
                countryCode, recaptchaToken, extraParam, new SendCodeCallback(this, countryCode, phone, recaptchaToken, extraParam, smsKey)).sendRequest();
        if(bindPhone) {
            AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("otp_again_btn");
            event.put("from", "bind_phone");
            event.send();
        }else {
            AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("otp_again_btn");
            event.put("from", "login");
            event.send();
        }
    }

    /**
     * 展示错误信息
     */
    public static void showError(CodePresenterImpl presenter, String errorMsg) {
        // Reads presenter.activity for the fallback text, so callers with an empty message need
        // the activity still set; SendCodeCallback checks it first.
        if (TextUtils.isEmpty(errorMsg))
            errorMsg = presenter.activity.getString(ResourceStrings.network_err);
        if (presenter.view != null)
            presenter.view.showError(errorMsg);
    }
}
