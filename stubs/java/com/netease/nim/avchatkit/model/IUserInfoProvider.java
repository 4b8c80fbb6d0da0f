// Stand-in for the NetEase NIM AVChatKit module, written from the app's calls.
package com.netease.nim.avchatkit.model;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/** Gives the kit the user info and display names of accounts; the app supplies it. */
public abstract class IUserInfoProvider {

    public abstract UserInfo getUserInfo(String account);

    public abstract String getUserDisplayName(String account);
}
