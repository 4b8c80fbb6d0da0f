// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.uinfo;

import android.graphics.Bitmap;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/** The app's source of user names and avatars, set in SDKOptions.userInfoProvider. */
public interface UserInfoProvider {
    UserInfo getUserInfo(String account);

    /** Name shown in a message notification, or null for the account. */
    String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType);

    /** Avatar shown in a message notification, or null for the default one. */
    Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId);
}
