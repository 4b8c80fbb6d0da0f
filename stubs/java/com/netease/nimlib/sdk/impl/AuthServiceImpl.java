// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.impl;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * In-process login state. There is no IM server: credentials with a non-empty account and token
 * are accepted. Status changes go to the online-status observers.
 */
public final class AuthServiceImpl implements AuthService, AuthServiceObserver {
    private final ObserverList<StatusCode> statusObservers = new ObserverList<>();
    private volatile String account;
    private volatile StatusCode status = StatusCode.UNLOGIN;

    public String getAccount() {
        return account;
    }

    public StatusCode getStatus() {
        return status;
    }

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || !info.valid()) {
            NimCore.log("login rejected: empty account or token");
            return ResultFuture.failed(NimCore.CODE_BAD_CREDENTIALS);
        }
        setStatus(StatusCode.LOGINING);
        account = info.getAccount();
        setStatus(StatusCode.LOGINED);
        NimCore.log("login " + info.getAccount());
        return ResultFuture.success(info);
    }

    /** Login done by NIMClient.init with saved credentials; a rejected one leaves PWD_ERROR. */
    public void autoLogin(LoginInfo info) {
        if (!info.valid()) {
            account = null;
            setStatus(StatusCode.PWD_ERROR);
            NimCore.log("auto login rejected");
            return;
        }
        account = info.getAccount();
        setStatus(StatusCode.LOGINED);
        NimCore.log("auto login " + info.getAccount());
    }

    @Override
    public void logout() {
        String previous = account;
        account = null;
        setStatus(StatusCode.UNLOGIN);
        NimCore.log("logout " + previous);
    }

    /**
     * Ends the session the way the IM server does when it kicks the client out (for example
     * KICKOUT or FORBIDDEN); observers receive the reason. Nothing in-process calls this on its
     * own, since no server or other client exists here.
     */
    public void kickOut(StatusCode reason) {
        account = null;
        setStatus(reason);
        NimCore.log("kicked out: " + reason);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        statusObservers.toggle(observer, register);
    }

    private void setStatus(StatusCode next) {
        if (status == next) {
            return;
        }
        status = next;
        statusObservers.notify(next);
    }
}
