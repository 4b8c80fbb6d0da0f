/*
 * Sets AccountNetImpl.requesting back to false once its request ends, whether the request fails or
 * succeeds; the reply body is cast to LogoutResult and otherwise ignored.
 */
package app.sms;

import sdk.base.framework.net.http.RequestCallback2;
import login.account.api.LogoutResult;
import c.h.a.core.security.GaloLog;

public class RequestFlagCallback implements RequestCallback2.ResponseCallback {

    public final AccountNetImpl accountNet;

    public RequestFlagCallback(AccountNetImpl accountNet) {
        this.accountNet = accountNet;
    }

    @Override
    public void onResponseFailure(Exception e, Object o) {
        accountNet.requesting = false;
        GaloLog.logError(e);
    }

    @Override
    public void onResponseSuccess(Object response, Object rawResponse, boolean isFromCache) {
        LogoutResult result = (LogoutResult) response;
        accountNet.requesting = false;
    }
}
