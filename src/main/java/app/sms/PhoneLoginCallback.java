/*
 * Reads the server's reply to a phone login. A user in a successful reply becomes the current
 * user, and listeners then get success with account type 1 and the flag set to true. A transport
 * error, a null reply, a failed status or a missing user each become a phone-login failure. Unlike
 * binding, no status code gets special handling here.
 */
package app.sms;

import sdk.base.framework.net.http.RequestCallback2;
import login.account.api.LoginResult;
import c.h.a.core.security.GaloLog;
import c.h.a.user.UserManager;

import com.belsanex.login.model.GameCenterUser;

public class PhoneLoginCallback implements RequestCallback2.ResponseCallback {

    public final AccountNetImpl accountNet;

    public PhoneLoginCallback(AccountNetImpl accountNet) {
        this.accountNet = accountNet;
    }

    @Override
    public void onResponseFailure(Exception e, Object o) {
        GaloLog.logError(e);
        AccountNetImpl.notifyPhoneLoginFailure(accountNet, -1, AccountNetImpl.getErrorMessage(accountNet, e));
    }

    @Override
    public void onResponseSuccess(Object response, Object rawResponse, boolean isFromCache) {
        LoginResult result = (LoginResult) response;
        if (result == null) {
            // Client-side failures use status -1: an empty reply has a fixed message, and a
            // missing user has an empty one.
            AccountNetImpl.notifyPhoneLoginFailure(accountNet, -1, "The response is empty.");
            return;
        }

        if (!result.isSuccess()) {
            AccountNetImpl.notifyPhoneLoginFailure(accountNet, result.status, result.message);
            return;
        }

        GameCenterUser user = result.user;
        if (user == null) {
            AccountNetImpl.notifyPhoneLoginFailure(accountNet, -1, "");
            return;
        }

        UserManager.SingletonHolder.instance.setUser(user);
        GaloLog.debug("AccountNetImpl", "onPhoneLoginSuc -> ");
        accountNet.notifySuccess(1, true, UserManager.SingletonHolder.instance.user);
    }
}
