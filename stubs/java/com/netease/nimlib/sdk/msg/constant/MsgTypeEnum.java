// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.msg.constant;

/**
 * Message type. The app switches on ordinal(): text is 1, image 2, audio 3, video 4, location 5,
 * file 6, avchat 7, notification 8, tip 9, robot 10 and custom 11, so keep this order.
 */
public enum MsgTypeEnum {
    undef,
    text,
    image,
    audio,
    video,
    location,
    file,
    avchat,
    notification,
    tip,
    robot,
    custom
}
