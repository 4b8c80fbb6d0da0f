/*
 * The operations the login view calls on its presenter: picking an area code, loading area codes,
 * validating a number and requesting a code.
 */
package app.login.presenter;

import c.h.a.api.ConfigResponse;
import c.h.a.core.presenter.Destroyable;

public interface LoginPresenterApi extends Destroyable<LoginView> {
    void setAreaCode(ConfigResponse.Country selected);

    void sendVerificationCode(String s);

    void loadAreaCodes(boolean bindMode, String from, String sessionKey);

    boolean isValidPhone(String phone);
}
