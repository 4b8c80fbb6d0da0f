// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.msg.constant;

/** Whether a message was sent (Out) or received (In) by this client. */
public enum MsgDirectionEnum {
    Out,
    In
}
