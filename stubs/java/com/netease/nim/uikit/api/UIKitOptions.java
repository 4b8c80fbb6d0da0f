// Stand-in for the NetEase NIM UIKit module, written from the app's calls.
package com.netease.nim.uikit.api;

import com.netease.nimlib.sdk.media.record.RecordType;

/** Options passed to {@link NimUIKit#init}. Fields the app does not set keep these defaults. */
public class UIKitOptions {
    /** Root folder for files the UIKit writes (images, thumbnails, temp files). */
    public String appCacheDir;

    /** Bubble background of received messages (drawable id); 0 for none. */
    public int messageLeftBackground;

    /** Bubble background of sent messages (drawable id); 0 for none. */
    public int messageRightBackground;

    /** Whether the chat screen sends and shows read receipts. */
    public boolean shouldHandleReceipt = true;

    /**
     * Whether init builds a user cache. The stand-in keeps no cache of its own (it asks the user
     * info provider each time), so the value is only stored.
     */
    public boolean buildNimUserCache = true;

    /** Whether sticker packs are loaded. The stand-in has no sticker packs; only stored. */
    public boolean loadSticker = true;

    /** Longest text the input box keeps, counted by {@code StringUtil.counterChars}. */
    public int maxInputTextLength = 5000;

    /** Format of recorded voice messages. */
    public RecordType audioRecordType = RecordType.AAC;

    /** Longest voice message, in seconds. */
    public int audioRecordMaxTime = 60;
}
