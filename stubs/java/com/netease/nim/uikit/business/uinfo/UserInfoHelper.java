// Stand-in for the NetEase NIM UIKit module, written from the app's calls.
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nim.uikit.api.model.user.IUserInfoProvider;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/** Names of users as the UIKit shows them. */
public final class UserInfoHelper {
    private UserInfoHelper() {
    }

    /**
     * The name the user info provider gives for the account, or the account itself when the
     * provider has no user or the name is empty.
     */
    public static String getUserDisplayName(String account) {
        IUserInfoProvider<?> provider = NimUIKitImpl.getUserInfoProvider();
        UserInfo info = provider != null && account != null ? provider.getUserInfo(account) : null;
        String name = info != null ? info.getName() : null;
        return TextUtils.isEmpty(name) ? account : name;
    }
}
