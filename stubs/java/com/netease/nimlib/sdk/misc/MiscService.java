// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.misc;

import com.netease.nimlib.sdk.AbortableFuture;

/** Miscellaneous SDK functions. */
public interface MiscService {
    /** Zips the SDK's log folder (storage root/log); completes with the path of the zip file. */
    AbortableFuture<String> zipLogs();
}
