/*
 * Receives the SMS request result started by LoginPresenter.sendVerificationCode, holding the area
 * code, number, captcha key, recaptcha value and session key. It clears presenter.isRequesting on
 * every outcome and reports errors through LoginPresenter.showError. On success it copies the
 * values into the shared CountdownState singleton before notifying the view.
 */
package app.login.presenter;

import c.h.a.api.SmsResponse;
import c.h.a.core.security.GaloLog;
import app.sms.CountdownState;
import login.thirdparty.ThirdLoginManager;
import sdk.base.framework.net.http.RequestCallback2;

public class LoginResponseHandler implements RequestCallback2.ResponseCallback {
    public final LoginPresenter presenter;
    public final String areaCode;
    public final String phone;
    /**
     * verifyToken holds the captcha key and extra holds the recaptcha value from the captcha
     * response.
     */
    public final String verifyToken;
    public final String extra;
    public final String sessionKey;

    public LoginResponseHandler(LoginPresenter presenter, String areaCode, String phone, String verifyToken, String extra, String sessionKey) {
        this.presenter = presenter;
        this.areaCode = areaCode;
        this.phone = phone;
        this.verifyToken = verifyToken;
        this.extra = extra;
        this.sessionKey = sessionKey;
    }


    @Override
    public void onResponseSuccess(Object o, Object o1, boolean b) {
        SmsResponse smsResponse = (SmsResponse) o;
        presenter.isRequesting = false;
        // If the presenter is already destroyed, activity is null, so showError returns early and
        // nothing is shown.
        if (smsResponse == null || presenter.activity == null) {
            LoginPresenter.showError(presenter, "");
            return;
        }

        if (!smsResponse.isSuccess()) {
            String errorMessage = ThirdLoginManager.getErrorMessage(
                    presenter.activity, smsResponse.status, smsResponse.message);
            LoginPresenter.showError(presenter, errorMessage);
            return;
        }

        // CountdownState is written only while a view is attached. After detach, the success
        // result is dropped.
        if (presenter.view != null) {
            CountdownState state = CountdownState.getInstance();
            state.nationalCode = areaCode;
            state.phone = phone;
            state.recaptchaToken = verifyToken;
            state.recaptcha = extra;
            state.smsKey = sessionKey;
            presenter.view.onLoginSuccess(areaCode, phone, verifyToken, extra, sessionKey);
        }
    }

    @Override
    public void onResponseFailure(Exception e, Object o) {
        presenter.isRequesting = false;
        GaloLog.logError(e);
        LoginPresenter.showError(presenter, "");
    }
}
