/*
 * Switches the player between full, default and floating layouts each time the surface changes,
 * remembering the last layout in screenState. onSurfaceChanged reads that field: values with bit
 * 0x100 or 0x200 set take the float/original path, and any other value toggles between full screen
 * (3) and default screen (2). Each switch may resume or pause playback through PlayerManager
 * before the PlayerControl in player.params shows the new layout.
 */
package app.player.screen;

import android.content.Context;

import app.player.config.PlayerManager;

import common.text.StringUtils;
import player.logging.Logger;

public class ScreenStateManager {

    public static final String TAG = "QT_" + ScreenStateManager.class.getSimpleName();
    public Context context;
    public PlayerManager player;
    /**
     * Starts at 0; this class writes only 2, 3, 0x201 and 0x202, while states such as 0x101 or
     * 0x102 are only read here.
     */
    public int screenState = 0;
    /**
     * Only compared here: above 3, a non-WebView player is paused rather than resumed on a
     * float/original switch.
     */
    public int switchCount = 0;

    public ScreenStateManager(Context context, PlayerManager player){
        this.context = context;
        this.player = player;
    }

    public void onSurfaceChanged() {
        StringUtils.appendAndLog(new StringBuilder("doSurfaceChanged isFullScreen=").append(isFullScreen()).append(" mScreenState="), screenState, TAG);
        // States with bit 0x100 or 0x200 set: low bit 0x1 selects the float screen, 0x2 the original screen
        if((screenState & 0x100) == 0x100 || (screenState & 0x200) == 0x200){
            // Example: 0x101 passes this test, but 0x201 does not (0x201 & 0x101 = 0x001), so a
            // state already switched to float skips both branches and only resets the video area.
            if((screenState & 0x101) == 0x101){
                StringUtils.appendAndLog(new StringBuilder("switch2FloatScreen mScreenState="), screenState, TAG);
                if ((screenState & 0x201) != 0x201) {
                    if (!player.isWebView()) {
                        // A non-WebView player resumes only if at most three switches were
                        // counted, the screen is on and the callback reports floating; a WebView
                        // player is only paused, and only when not floating.
                        if (switchCount <= 3  && player.screenOn && player.params.callback.isFloating()) {
                            player.resumePlayback();
                        } else {
                            player.pausePlayback();
                        }
                    } else {
                        if (!player.params.callback.isFloating()) {
                            player.pausePlayback();
                        }
                    }
                    player.params.callback.showFloatScreen();
                    screenState = 0x201;
                }
            } else if ((screenState & 0x102) == 0x102) {
                StringUtils.appendAndLog(new StringBuilder("switch2OriginalScreen mScreenState="), screenState, TAG);
                if ((screenState & 0x202) != 0x202) {
                    if (!player.isWebView()) {
                        if (switchCount <= 3  && player.screenOn && player.params.callback.isFloating()) {
                            player.resumePlayback();
                        } else {
                            player.pausePlayback();
                        }
                    } else {
                        if (!player.params.callback.isFloating()) {
                            player.pausePlayback();
                        }
                    }
                    player.params.callback.showDefaultScreen();
                    screenState = 0x202;
                }
            }
            player.setVideoAreaSize(-1, -1);
        } else {
            // Leaving full screen needs playerContainerChange and a core state other than 5 or 6;
            // if either check fails nothing changes and screenState stays 3.
            if (isFullScreen()){
                if(player!=null && player.params.playerContainerChange) {
                    Logger.log("QT_MediaPlayerManager", "getPlayer");
                    if (player.playerCore.getCurrState() != 6) {
                        Logger.log("QT_MediaPlayerManager", "getPlayer");
                        if (player.playerCore.getCurrState() != 5) {
                            Logger.log(TAG, "switch2DefaultScreen isFullScreen=" + isFullScreen());
                            if (!player.isWebView()) {
                                if (player.params.playerContainerChange) {
                                    if (player.getPrevState() <= 3) {
                                        player.resumePlayback();
                                    } else {
                                        player.pausePlayback();
                                    }
                                }
                            }
                            player.params.callback.showDefaultScreen();
                            screenState = 2;
                        }
                    }
                }
            } else {
                Logger.log(TAG, "switch2FullScreen isFullScreen=" + isFullScreen());
                if (!player.isWebView()) {
                    if (player.params.playerContainerChange) {
                        if (player.getPrevState() <= 3) {
                            player.resumePlayback();
                        } else {
                            player.pausePlayback();
                        }
                    }
                }
                player.params.callback.showFullScreen();
                screenState = 3;
            }
        }
    }


    /**
     * Example: with screenState 3 and only fixedFullscreen set this returns true, so
     * onSurfaceChanged does nothing, because leaving full screen also needs playerContainerChange;
     * with both flags false it returns false and full screen is shown again.
     */
    public boolean isFullScreen(){
        if (screenState == 3){
            if (player != null && player.params != null){
                if (player.params.playerContainerChange || player.params.fixedFullscreen) {
                    return true;
                }
            }
        }

        return false;
    }
}
