// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk;

/** How message notifications are grouped in the status bar. */
public enum NotificationFoldStyle {
    /** One notification per conversation. */
    EXPAND
}
