// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

/** Login and logout of the IM account. */
public interface AuthService {
    /**
     * Logs in; completes with the login info. There is no IM server here: a non-empty account
     * and token are accepted, anything else fails with code 302.
     */
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
