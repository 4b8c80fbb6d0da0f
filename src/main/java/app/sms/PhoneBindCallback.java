/*
 * Reads the server's reply to a phone-binding request. A successful reply that carries a user
 * replaces the current user in UserManager, and listeners then get success with account type 1 and
 * the flag set to false. Every other outcome goes through AccountNetImpl.notifyPhoneBindFailure.
 */
package app.sms;

import sdk.base.framework.net.http.RequestCallback2;
import login.account.api.BindPhoneResult;
import c.h.a.core.security.GaloLog;
import c.h.a.user.UserManager;

import com.belsanex.login.model.GameCenterUser;

public class PhoneBindCallback implements RequestCallback2.ResponseCallback {

    public final AccountNetImpl accountNet;

    public PhoneBindCallback(AccountNetImpl accountNet) {
        this.accountNet = accountNet;
    }

    @Override
    public void onResponseFailure(Exception e, Object o) {
        GaloLog.logError(e);
        // A transport failure is reported as status -1 with the exception message.
        AccountNetImpl.notifyPhoneBindFailure(accountNet, -1, AccountNetImpl.getErrorMessage(accountNet, e));
    }

    @Override
    public void onResponseSuccess(Object response, Object rawResponse, boolean isFromCache) {
        BindPhoneResult result = (BindPhoneResult) response;
        if (result == null) {
            AccountNetImpl.notifyPhoneBindFailure(accountNet, -1, "The response is empty.");
            return;
        }

        if (!result.isSuccess()) {
            // Status 4009 also clears the stored user before the failure is passed on with the
            // server's own status and message.
            if (result.status == 4009) {
                // Token is no longer valid: drop the stored user
                GaloLog.debug("AccountNetImpl", "handle token invalid.");
                UserManager.SingletonHolder.instance.setUser(null);
            }

            AccountNetImpl.notifyPhoneBindFailure(accountNet, result.status, result.message);
            return;
        }

        GameCenterUser user = result.user;
        if (user == null) {
            // A success reply with no user is reported as status -1 with an empty message.
            AccountNetImpl.notifyPhoneBindFailure(accountNet, -1, "");
            return;
        }

        UserManager.SingletonHolder.instance.setUser(user);
        GaloLog.debug("AccountNetImpl", "onPhoneBindSuc -> ");
        // Listeners get the user read back from UserManager, which is the object setUser stored,
        // with its enabled flag already set.
        accountNet.notifySuccess(1, false, UserManager.SingletonHolder.instance.user);
    }
}
