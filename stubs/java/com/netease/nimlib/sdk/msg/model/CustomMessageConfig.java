// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/** Per-message switches. */
public class CustomMessageConfig implements Serializable {
    /** Whether the message counts towards the conversation's unread count when received. */
    public boolean enableUnreadCount = true;
}
