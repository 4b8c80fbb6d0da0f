/*
 * Turns login and phone-binding outcomes into callbacks on every UserInfoSource in
 * InstanceHolder.INSTANCE.listeners. The static failure helpers log the outcome, then call
 * notifyFailure with an account type (1 phone, 2 Facebook, 3 Google) and a flag that is true for
 * logins and false for binding. The response callbacks in this package call either these helpers
 * or notifySuccess.
 */
package app.sms;

import login.UserInfoSource;
import c.h.a.core.security.GaloLog;
import login.thirdparty.ThirdLoginManager.InstanceHolder;

import com.belsanex.login.model.GameCenterUser;

import java.util.ArrayList;
import java.util.List;

public class AccountNetImpl {

    /**
     * RequestFlagCallback sets this back to false when its request ends, whether it fails or
     * succeeds.
     */
    public boolean requesting = false;

    public static void notifyPhoneBindFailure(AccountNetImpl accountNet, int status, String message) {
        GaloLog.debug("AccountNetImpl", "onPhoneBindFail -> status:" + status + ", msg:" + message);
        accountNet.notifyFailure(1, false, status, message);
    }

    public static void notifyPhoneLoginFailure(AccountNetImpl accountNet, int status, String message) {
        GaloLog.debug("AccountNetImpl", "onPhoneLoginFail -> status:" + status + ", msg:" + message);
        accountNet.notifyFailure(1, true, status, message);
    }

    // Account types: 1 phone, 2 Facebook, 3 Google
    public static void notifyThirdLoginFailure(AccountNetImpl accountNet, int status, String message, String identity) {
        GaloLog.debug("AccountNetImpl", "onThirdLoginFail -> status:" + status + ", msg:" + message + ", identity:" + identity);
        // An identity other than "facebook" or "google" matches neither branch, so no listener
        // hears of the failure.
        if ("facebook".equals(identity)) {
            accountNet.notifyFailure(2, true, status, message);
        } else if ("google".equals(identity)) {
            accountNet.notifyFailure(3, true, status, message);
        }
    }

    public final void notifySuccess(int identity, boolean isNewGuy, GameCenterUser user) {
        // The loop runs over a copy of the shared list, so a listener that registers or
        // unregisters inside its callback cannot disturb it.
        List<UserInfoSource> listeners = new ArrayList<>(InstanceHolder.INSTANCE.listeners);
        if (listeners.isEmpty()) {
            return;
        }

        for (UserInfoSource listener : listeners) {
            listener.onSuccess(identity, isNewGuy, user);
        }
    }

    public final void notifyFailure(int identity, boolean isNewGuy, int status, String message) {
        List<UserInfoSource> listeners = new ArrayList<>(InstanceHolder.INSTANCE.listeners);
        if (listeners.isEmpty()) {
            return;
        }

        for (UserInfoSource listener : listeners) {
            listener.onFailure(identity, isNewGuy, status, message);
        }
    }

    public static String getErrorMessage(AccountNetImpl accountNet, Exception e) {
        // A null exception gives "Unknown"; a non-null one gives its getMessage() value, which may
        // itself be null.
        return (e != null ? e.getMessage() : "Unknown");
    }
}
