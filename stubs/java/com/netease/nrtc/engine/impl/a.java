// Stand-in for the NetEase NIM SDK (NRTC engine), written from the app's calls.
package com.netease.nrtc.engine.impl;

/**
 * Engine settings class; its name is obfuscated in the shipped engine and the app reads it by
 * that name. Only the member the app reads is here.
 */
public final class a {

    /** Engine debug switch: when true, the Dev local encode/decode video hook is used. Off by default. */
    public static boolean s;

    private a() {
    }
}
