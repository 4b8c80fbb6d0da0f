// Stand-in for the NetEase NIM SDK (AVChat), written from the app's calls.
package com.netease.nimlib.sdk.avchat.constant;

/** What a signalling notification reports: the callee's answer, the peer's hang-up or a control command. */
public enum AVChatEventType {
    CALLEE_ACK_AGREE,
    CALLEE_ACK_REJECT,
    CALLEE_ACK_BUSY,
    PEER_HANG_UP,
    CONTROL_NOTIFICATION
}
