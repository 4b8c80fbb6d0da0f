// Stand-in for the NetEase NIM UIKit module, written from the app's calls.
package com.netease.nim.uikit.business.session.module;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/** The session a chat screen shows, shared by its panels. */
public class Container {
    public final Activity activity;
    /** Session id: the peer's account for a one-to-one chat. */
    public final String account;
    public final SessionTypeEnum sessionType;
    public final ModuleProxy proxy;
    /** Whether sends go through {@link #proxy} rather than straight to the SDK. */
    public final boolean proxySend;

    public Container(Activity activity, String account, SessionTypeEnum sessionType,
                     ModuleProxy proxy, boolean proxySend) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
        this.proxy = proxy;
        this.proxySend = proxySend;
    }
}
