// Stand-in for the NetEase NIM AVChatKit module, written from the app's calls.
package com.netease.nim.avchatkit.module;

/** Told when a call switches between audio and video. */
public interface AVSwitchListener {

    /** This side's request to switch to video went out. */
    void onAudioToVideo();

    /** This side agreed to the peer's request to switch to video. */
    void onReceiveAudioToVideoAgree();

    /** The call switched from video to audio. */
    void onVideoToAudio();
}
