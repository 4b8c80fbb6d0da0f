// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

/** Status events of the IM login. */
public interface AuthServiceObserver {
    /** Every change of the online status, kick-outs included (see StatusCode.wontAutoLogin). */
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}
