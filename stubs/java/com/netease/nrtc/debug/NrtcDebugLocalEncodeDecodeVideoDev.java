// Stand-in for the NetEase NIM SDK (NRTC engine), written from the app's calls.
package com.netease.nrtc.debug;

/** The debug hook used when the engine's debug switch is on. */
public class NrtcDebugLocalEncodeDecodeVideoDev implements INrtcDebugLocalEncodeDecodeVideo {
}
