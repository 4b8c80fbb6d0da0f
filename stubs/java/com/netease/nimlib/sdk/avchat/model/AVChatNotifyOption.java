// Stand-in for the NetEase NIM SDK (AVChat), written from the app's calls.
package com.netease.nimlib.sdk.avchat.model;

/** Options sent along with an outgoing call (see AVChatManager.call2). */
public class AVChatNotifyOption {

    /** Extension text; the callee reads it as {@link AVChatData#getExtra()}. */
    public String extendMessage;

    /** Payload of the offline push to the callee. */
    public String apnsPayload;

    /** Text of the offline push to the callee. */
    public String apnsContent;
}
