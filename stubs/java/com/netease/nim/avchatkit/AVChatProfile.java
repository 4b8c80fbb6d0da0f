// Stand-in for the NetEase NIM AVChatKit module, written from the app's calls.
package com.netease.nim.avchatkit;

/** Whether a call is going on in this app (a call screen is up or a call is being set up). */
public final class AVChatProfile {
    private static final AVChatProfile INSTANCE = new AVChatProfile();

    private volatile boolean avChatting;

    private AVChatProfile() {
    }

    public static AVChatProfile getInstance() {
        return INSTANCE;
    }

    public boolean isAVChatting() {
        return avChatting;
    }

    public void setAVChatting(boolean chatting) {
        avChatting = chatting;
    }
}
