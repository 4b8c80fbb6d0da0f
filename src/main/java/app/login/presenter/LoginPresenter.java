/*
 * Drives a phone login screen: it loads country area codes for the view and asks for an SMS code
 * in two requests, a captcha request and then an SMS request answered by LoginResponseHandler. It
 * also reports third-party sign-in results from ThirdLoginManager. isRequesting blocks overlapping
 * code requests and is cleared on every failure path here and in LoginResponseHandler.
 * loadAreaCodes stores bindMode, from and sessionKey, which later feed analytics and the SMS
 * handler, so it is expected to run before a code is requested. onDestroy unregisters the listener
 * and nulls activity and view, and callbacks check these before using them.
 */
package app.login.presenter;

import android.app.Activity;
import android.text.TextUtils;

import app.R;
import login.UserInfoSource;
import c.h.a.api.CaptchaRequest;
import c.h.a.api.CaptchaResponse;
import c.h.a.api.ConfigRequest;
import c.h.a.api.ConfigResponse;
import c.h.a.api.SmsRequest;
import c.h.a.core.CacheMap;
import c.h.a.core.presenter.BasePresenter;
import c.h.a.core.security.GaloLog;
import app.sms.CountryListCallback;
import app.sms.CountryLoader;
import login.thirdparty.ThirdLoginManager;
import c.h.a.user.UserManager;
import app.stats.event.AnalyticsEvent;
import base.analytics.EventFactory;
import sdk.base.framework.net.http.RequestCallback2;
import common.text.StringUtils;

import com.belsanex.login.model.GameCenterUser;

import java.util.List;

public class LoginPresenter extends BasePresenter<LoginView> implements LoginPresenterApi {
    public Activity activity;
    public ConfigResponse.Country selectedArea;
    public CountryLoader areaRequest;
    /**
     * Stays true from the start of a code request until a failure here or a result in
     * LoginResponseHandler. While it is true, new requests are dropped.
     */
    public boolean isRequesting = false;
    public boolean bindMode;
    public String from, sessionKey;
    /**
     * Registered in the constructor and removed in onDestroy, so it receives events only for the
     * presenter's lifetime.
     */
    public UserInfoSource loginListener = new UserInfoSource() {
        @Override
        public void onSuccess(int type, boolean fromButtonAction, GameCenterUser info) {
            GaloLog.debug("LoginPresenter", "onLoginOrBindSuc -> type:" + type + ", is login:" + fromButtonAction);
            // type 2: Facebook, type 3: Google
            if (type == 2) {
                AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("facebook_login");
                event.put("from", from);
                event.send();
            } else if (type == 3) {
                AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("google_login");
                event.put("from", from);
                event.send();
            }

            if (type == 2
                    || type == 3) {
                // Without a current user in UserManager the view is not told of success.
                if (UserManager.SingletonHolder.instance.user == null) {
                    return;
                }
                if (LoginPresenter.this.view != null) {
                    ((LoginView) view).onThirdPartyLoginSuccess();
                }
            }
        }

        @Override
        public void onFailure(int type, boolean fromButtonAction, int errCode, String errMsg) {
            GaloLog.debug("LoginPresenter", "onLoginOrBindFail -> type:"
                    + type + ", is login:" + fromButtonAction + ", status:" + errCode + ", msg:" + errMsg);

            // Only Facebook and Google failures are shown; other types are ignored.
            if (type != 3
                    && type != 2) {
                return;
            }

            String errorMessage = ThirdLoginManager.getErrorMessage(activity, errCode, errMsg);

            // An empty message from getErrorMessage falls back to the network error string inside
            // showError.
            showError(LoginPresenter.this, errorMessage);
        }
    };


    public LoginPresenter(Activity activity, LoginView view) {
        super(view);
        this.activity = activity;
        ThirdLoginManager.InstanceHolder.INSTANCE.addListener(loginListener);
        areaRequest = new CountryLoader();
    }

    @Override
    public void onDestroy() {
        activity = null;
        ThirdLoginManager.InstanceHolder.INSTANCE.removeListener(loginListener);
        view = null;
    }

    @Override
    public void sendVerificationCode(String s) {
        if (!isValidPhone(s)) {
            return;
        }
        if (isRequesting) {
            return;
        }
        // Set before sending, so repeated taps do nothing until the request chain ends.
        isRequesting = true;
        CaptchaRequest.createCaptchaRequest(
                CacheMap.isDebug,
                new RequestCallback2.ResponseCallback() {
                    @Override
                    public void onResponseSuccess(Object o, Object o1, boolean b) {
                        CaptchaResponse captchaResponse = (CaptchaResponse) o;
                        if (captchaResponse == null) {
                            isRequesting = false;
                            showError(LoginPresenter.this, "");
                            return;
                        }
                        if (!captchaResponse.isSuccess()) {
                            isRequesting = false;
                            String errorMessage = ThirdLoginManager.getErrorMessage(
                                    activity, captchaResponse.status,
                                    captchaResponse.message);
                            showError(LoginPresenter.this, errorMessage);
                            return;
                        }
                        final String key = captchaResponse.key;
                        final String recaptcha = captchaResponse.recaptcha;
                        if (TextUtils.isEmpty(key)) {
                            isRequesting = false;
                            showError(LoginPresenter.this, "");
                            return;
                        }
                        String cc;
                        // With no area picked, cc defaults to "+91", and it is passed both alone
                        // and joined to the number by StringUtils.concat.
                        if (selectedArea != null) {
                            cc = selectedArea.mcc;
                        } else {
                            cc = "+91";
                        }

                        // isRequesting is left true here, and LoginResponseHandler clears it. The
                        // captcha key and recaptcha value travel to that handler for the view.
                        SmsRequest.createSmsRequest(
                                CacheMap.isDebug, StringUtils.concat(cc, s), cc, key, "",
                                new LoginResponseHandler(LoginPresenter.this, cc, s, key, recaptcha, sessionKey))
                                .sendRequest();
                    }

                    @Override
                    public void onResponseFailure(Exception e, Object o) {
                        isRequesting = false;
                        GaloLog.logError(e);
                        showError(LoginPresenter.this, "");
                    }
                }
        )
                .sendRequest();

        // Logged as soon as the request is sent, whatever its outcome. "from" is "bind_phone" in
        // bind mode and "login" otherwise.
        if (bindMode) {
            AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("login_get_code_btn");
            event.put("from", "bind_phone");
            event.send();
        } else {
            AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("login_get_code_btn");
            event.put("from", "login");
            event.send();
        }
    }

    @Override
    public boolean isValidPhone(String s) {
        // Only length is checked, with no digit check: "123" fails and "1234" passes.
        return !TextUtils.isEmpty(s) && s.length() >= 4;
    }

    @Override
    public void setAreaCode(ConfigResponse.Country selected) {
        selectedArea = selected;
    }

    @Override
    public void loadAreaCodes(boolean fromBind, String from, String sessionKey) {
        bindMode = fromBind;
        this.from = from;
        this.sessionKey = sessionKey;
        if (areaRequest != null) {
            CountryLoader.Listener listener = this::showAreaCodes;
            // CountryListCallback receives the loader and a listener bound to showAreaCodes, which
            // gets the resulting country list.
            ConfigRequest.createConfigRequest(CacheMap.isDebug, new CountryListCallback(areaRequest, listener))
                    .sendRequest();
        }
    }

    public final void showAreaCodes(List<ConfigResponse.Country> countries) {
        // A null or empty list is dropped, so the view keeps whatever codes it already shows.
        if (countries == null || countries.isEmpty()) {
            return;
        }
        if (view != null) {
            view.showAreaCodes(countries);
        }
    }

    /**
     * Shared with LoginResponseHandler. An empty message is replaced by the network_err resource,
     * which needs the activity to resolve.
     */
    public static void showError(LoginPresenter presenter, String errorMessage) {
        if (TextUtils.isEmpty(errorMessage)) {
            // the presenter may already be destroyed when a request finishes
            if (presenter.activity == null) {
                return;
            }
            errorMessage = presenter.activity.getString(R.string.network_err);
        }
        if (presenter.view != null) {
            presenter.view.showError(errorMessage);
        }
    }
}
