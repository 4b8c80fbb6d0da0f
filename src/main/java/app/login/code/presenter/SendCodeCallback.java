/*
 * Handles the reply to the SMS request sent by CodePresenterImpl.resendCode. A successful response
 * saves the phone, country code, tokens and key into CountdownState and calls startCountdown; a
 * transport failure, null response or unsuccessful status sets canResend again so resendCode
 * accepts another try. UI work is skipped once onDestroy has cleared the presenter's activity.
 */
package app.login.code.presenter;

import sdk.base.framework.net.http.RequestCallback2;

import app.sms.CountdownState;

import c.h.a.api.SmsResponse;
import c.h.a.core.security.GaloLog;

import login.thirdparty.ThirdLoginManager;

public class SendCodeCallback implements RequestCallback2.ResponseCallback {

    public final CodePresenterImpl presenter;

    public final String countryCode;
    public final String phone;
    public final String sessionToken;
    public final String ticket;
    public final String extraParam;

    public SendCodeCallback(CodePresenterImpl presenter, String countryCode, String phone, String sessionToken, String ticket, String extraParam) {
        this.presenter = presenter;
        this.countryCode = countryCode;
        this.phone = phone;
        this.sessionToken = sessionToken;
        this.ticket = ticket;
        this.extraParam = extraParam;
    }

    @Override
    public void onResponseFailure(Exception exception, Object obj) {
        GaloLog.logError(exception);
        // An empty message makes showError use the network error string.
        if (presenter.activity != null) CodePresenterImpl.showError(presenter, "");
        presenter.canResend = true;
    }

    @Override
    public void onResponseSuccess(Object responseObj, Object requestObj, boolean isCache) {
        SmsResponse response = (SmsResponse) responseObj;
        // A null response shows nothing and only unlocks resending.
        if (response == null) {
            presenter.canResend = true;
            return;
        }
        if (response.isSuccess()) {
            CountdownState state = CountdownState.getInstance();
            state.nationalCode = countryCode;
            state.phone = phone;
            state.recaptchaToken = sessionToken;
            state.recaptcha = ticket;
            state.smsKey = extraParam;
            // startCountdown creates a new 180-second timer only when the state holds none;
            // otherwise it just rehooks the tick callback.
            if (presenter.activity != null) presenter.startCountdown();
        } else {
            if (presenter.activity != null) {
                String msg = response.message;
                String errMsg = ThirdLoginManager.getErrorMessage(presenter.activity, response.status, msg);
                CodePresenterImpl.showError(presenter, errMsg);
            }
            presenter.canResend = true;
        }
    }
}
