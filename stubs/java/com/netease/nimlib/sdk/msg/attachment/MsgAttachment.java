// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/** Payload of a non-text message, stored and sent as JSON. */
public interface MsgAttachment extends Serializable {
    /** JSON form of the attachment; send is true when it is built for sending. */
    String toJson(boolean send);
}
