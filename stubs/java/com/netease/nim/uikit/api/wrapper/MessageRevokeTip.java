// Stand-in for the NetEase NIM UIKit module, written from the app's calls.
package com.netease.nim.uikit.api.wrapper;

import android.text.TextUtils;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Text of the tip that replaces a recalled message. */
public final class MessageRevokeTip {
    private MessageRevokeTip() {
    }

    /**
     * "You recalled a message" when the logged-in account recalled it, otherwise
     * "&lt;name&gt; recalled a message" with the recaller's display name. Without a recaller
     * account, the message's sender is taken as the recaller.
     */
    public static String getRevokeTipContent(IMMessage item, String revokeAccount) {
        String account = revokeAccount;
        if (TextUtils.isEmpty(account) && item != null) {
            account = item.getFromAccount();
        }
        if (account != null && account.equals(NimUIKitImpl.getAccount())) {
            return "You recalled a message";
        }
        String name = UserInfoHelper.getUserDisplayName(account);
        return (TextUtils.isEmpty(name) ? "Someone" : name) + " recalled a message";
    }
}
