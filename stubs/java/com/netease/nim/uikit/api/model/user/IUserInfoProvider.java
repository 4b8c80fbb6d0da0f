// Stand-in for the NetEase NIM UIKit module, written from the app's calls.
package com.netease.nim.uikit.api.model.user;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.List;

/** Source of user names and avatars that the UIKit shows; the app supplies it to NimUIKit.init. */
public interface IUserInfoProvider<T extends UserInfo> {
    /** The cached user info of the account, or null when it is not known yet. */
    T getUserInfo(String account);

    /** Looks the account up, possibly remotely, and reports the result to the callback. */
    void getUserInfoAsync(String account, SimpleCallback<T> callback);

    /** Cached user info of each account, in the same order; unknown accounts give null. */
    List<T> getUserInfo(List<String> accounts);

    /** Looks the accounts up, possibly remotely, and reports the list to the callback. */
    void getUserInfoAsync(List<String> accounts, SimpleCallback<List<T>> callback);
}
