// Stand-in for the NetEase NIM SDK (NRTC engine), written from the app's calls.
package com.netease.nrtc.debug;

/**
 * Debug hook of the engine for local video encode/decode. The app only creates one (see its
 * NrtcDebugFactory) and calls nothing on it, so the stand-in declares no methods.
 */
public interface INrtcDebugLocalEncodeDecodeVideo {
}
