/*
 * The callbacks the login presenter uses to update the screen: third-party login success, a sent
 * code with its request details, error text and the area code list.
 */
package app.login.presenter;

import c.h.a.api.ConfigResponse;
import c.h.a.core.presenter.Attachable;

import java.util.List;

public interface LoginView extends Attachable<LoginPresenterApi> {
    void onThirdPartyLoginSuccess();

    void onLoginSuccess(String areaCode, String phone, String verifyToken, String extra, String sessionKey);

    void showError(String msg);

    void showAreaCodes(List<ConfigResponse.Country> countries);
}
