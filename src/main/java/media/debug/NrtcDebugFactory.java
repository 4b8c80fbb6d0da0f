/*
 * Chooses which local encode/decode video debug object to build from the static flag s of class a:
 * true gives the Dev variant, false the Nop one, new on each call.
 */
package media.debug;

import com.netease.nrtc.debug.INrtcDebugLocalEncodeDecodeVideo;
import com.netease.nrtc.debug.NrtcDebugLocalEncodeDecodeVideoDev;
import com.netease.nrtc.debug.NrtcDebugLocalEncodeDecodeVideoNop;
import com.netease.nrtc.engine.impl.a;

public final class NrtcDebugFactory {
    public static INrtcDebugLocalEncodeDecodeVideo createDebugVideo() {
        if (a.s) {
            return new NrtcDebugLocalEncodeDecodeVideoDev();
        }
        return new NrtcDebugLocalEncodeDecodeVideoNop();
    }
}
