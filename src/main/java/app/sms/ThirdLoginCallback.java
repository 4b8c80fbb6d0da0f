/*
 * Reads the server's reply to a Facebook or Google login; which one is set by the identity string
 * given at construction. A successful reply with a user becomes the current user in UserManager
 * and is announced with account type 2 for "facebook" or 3 for "google". A transport error, null
 * reply, failed status or missing user goes to AccountNetImpl.notifyThirdLoginFailure with the
 * same identity.
 */
package app.sms;

import sdk.base.framework.net.http.RequestCallback2;
import login.account.api.ThirdLoginResult;
import c.h.a.core.security.GaloLog;
import c.h.a.user.UserManager;

import com.belsanex.login.model.GameCenterUser;

public class ThirdLoginCallback implements RequestCallback2.ResponseCallback {

    public final AccountNetImpl accountNet;

    public final String identity;

    public ThirdLoginCallback(AccountNetImpl accountNet, String identity) {
        this.accountNet = accountNet;
        this.identity = identity;
    }

    @Override
    public void onResponseFailure(Exception e, Object o) {
        GaloLog.logError(e);
        AccountNetImpl.notifyThirdLoginFailure(accountNet, -1, AccountNetImpl.getErrorMessage(accountNet, e), identity);
    }

    @Override
    public void onResponseSuccess(Object response, Object rawResponse, boolean isFromCache) {
        ThirdLoginResult result = (ThirdLoginResult) response;
        if (result == null) {
            // Status -1 marks failures decided here rather than codes sent by the server.
            AccountNetImpl.notifyThirdLoginFailure(accountNet, -1, "The response is empty.", identity);
            return;
        }

        if (!result.isSuccess()) {
            AccountNetImpl.notifyThirdLoginFailure(accountNet, result.status, result.message, identity);
            return;
        }

        GameCenterUser user = result.user;
        if (user == null) {
            AccountNetImpl.notifyThirdLoginFailure(accountNet, -1, "", identity);
            return;
        }

        UserManager.SingletonHolder.instance.setUser(user);
        GaloLog.debug("AccountNetImpl", "onThirdLoginSuc -> , identity:" + identity);
        // For any other identity the user is still stored in UserManager, but no listener is told.
        if ("facebook".equals(identity)) {
            accountNet.notifySuccess(2, true, UserManager.SingletonHolder.instance.user);
        } else if ("google".equals(identity)) {
            accountNet.notifySuccess(3, true, UserManager.SingletonHolder.instance.user);
        }
    }
}
