// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/** Turns the JSON of a custom attachment back into an attachment; registered on MsgService. */
public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String json);
}
