// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.msg.constant;

/** Kind of conversation a message belongs to. */
public enum SessionTypeEnum {
    /** No session (used to clear the chatting account). */
    None,
    /** One-to-one chat. */
    P2P
}
