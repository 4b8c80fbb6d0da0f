// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

/** Name and avatar of an account, supplied by the app's UserInfoProvider. */
public interface UserInfo extends Serializable {
    String getAccount();

    String getName();

    String getAvatar();
}
