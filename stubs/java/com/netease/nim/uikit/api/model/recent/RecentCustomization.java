// Stand-in for the NetEase NIM UIKit module, written from the app's calls.
package com.netease.nim.uikit.api.model.recent;

import com.netease.nimlib.sdk.msg.model.RecentContact;

/** Customizes how a recent contact is summarized in the conversation list. */
public class RecentCustomization {
    /** One-line preview of the contact's latest message: by default its content, or "". */
    public String getDefaultDigest(RecentContact recent) {
        String content = recent != null ? recent.getContent() : null;
        return content != null ? content : "";
    }
}
