/*
 * Callbacks the player makes to its host, adding screen-mode switching, control hiding, pause,
 * release and orientation handling to the PlayerListener events.
 */
package app.player.control;

import media.player.PlayerListener;

public interface PlayerControl extends PlayerListener {

    void setScreenFlags(boolean isTimedOut, boolean isPaused);
    void setSurfaceType(int surfaceType);
    void showDefaultScreen();
    void hideControls();
    void releasePlayer();
    boolean isFloating();
    void pausePlayback();
    void showFloatScreen();
    void showFullScreen();
    void disableHeadset();
    boolean isFullScreenMode();
    void toggleOrientation();
}
