// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

/** IM credentials: account id and token. */
public class LoginInfo implements Serializable {
    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    /** True when both account and token are non-empty. */
    public boolean valid() {
        return account != null && !account.isEmpty() && token != null && !token.isEmpty();
    }
}
