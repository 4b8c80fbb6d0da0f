// Stand-in for the NetEase NIM SDK (NRTC engine), written from the app's calls.
package com.netease.nrtc.debug;

/** The debug hook that does nothing, used when the engine's debug switch is off. */
public class NrtcDebugLocalEncodeDecodeVideoNop implements INrtcDebugLocalEncodeDecodeVideo {
}
