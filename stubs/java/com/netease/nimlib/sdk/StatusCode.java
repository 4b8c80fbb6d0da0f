// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk;

/** Online status of the IM client, delivered to AuthServiceObserver.observeOnlineStatus. */
public enum StatusCode {
    UNLOGIN,
    NET_BROKEN,
    LOGINING,
    LOGINED,
    /** Kicked out because the account logged in on another device. */
    KICKOUT,
    /** Kicked out by another client of the same account. */
    KICK_BY_OTHER_CLIENT,
    /** The account is banned. */
    FORBIDDEN,
    /** Account or token rejected. */
    PWD_ERROR;

    /** True for the states the client cannot leave by logging in again on its own. */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == KICK_BY_OTHER_CLIENT || this == FORBIDDEN || this == PWD_ERROR;
    }
}
