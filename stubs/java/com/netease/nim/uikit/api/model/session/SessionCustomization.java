// Stand-in for the NetEase NIM UIKit module, written from the app's calls.
package com.netease.nim.uikit.api.model.session;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

/**
 * Per-session options of the chat screen. It travels in the screen's arguments, so it is
 * serializable.
 */
public class SessionCustomization implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Whether the emoticon picker offers stickers besides emoji. */
    public boolean withSticker;

    /** Chat background image (file path or content/file Uri); null for none. */
    public String backgroundUri;

    /** Chat background color (ARGB); 0 for none. Used when there is no background image. */
    public int backgroundColor;

    /** Whether the message may be sent; a refused message is not sent. Allows everything. */
    public boolean isAllowSendMessage(IMMessage message) {
        return true;
    }
}
