/*
 * Drives one video view through the host's lifecycle. Each resume builds a new PlayerManager from
 * the stored URL, adds its view to videoContainer and starts playback. Each pause removes that
 * view and destroys the manager. The manager reports back through the PlayerControl methods, since
 * this object is its config callback; most of them are empty or hand the call, with this, to
 * static helpers in PlayerEvents or PlayerActions. The cover image is shown on create and hidden
 * at the first rendered frame, which is also when taps on controlView begin toggling playback
 * through PlayerClickListener.
 */
package com.galbeto.ralmenix.internal.fragment.video;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.log.Logger;
import app.player.config.PlayerManager;
import app.player.config.PlayerConfig;
import app.player.config.PlayerConfig.PlayerConfigBuilder;
import app.player.control.PlayerControl;
import app.player.control.PlayerActions;
import app.player.render.VideoRenderer;
import app.media.crypt.VideoInfo;
import media.player.PlayerView;
import player.state.StateMachine;
import media.player.PlayerEvents;
import app.video.format.TrackGroup2;
import media.player.model.MediaError;
import media.player.model.SubtitleCue;

import java.util.List;

import kotlin.Metadata;

@Metadata
public final class PlayerComponent implements LifecycleObserver, PlayerControl {
    public final ImageView coverView;
    public final View controlView;
    public final ImageView playIcon;
    public final String videoUrl;
    public final FrameLayout videoContainer;
    /**
     * Null until the first onResume and replaced by a new manager on every resume; it is not
     * cleared on pause, so it can refer to a destroyed manager until the next resume.
     */
    public PlayerManager player;

    // Bits 4, 8 and 16 of defaultsMask leave coverView, controlView and playIcon unset.
    public PlayerComponent(FrameLayout videoContainer, String videoUrl, ImageView coverView, View controlView, ImageView playIcon, int defaultsMask) {
        // For example, defaultsMask 12 (4 | 8) leaves coverView and controlView null and keeps
        // playIcon; every later use of these three fields checks for null.
        ImageView cover = (defaultsMask & 4) != 0 ? null : coverView;
        View control = (defaultsMask & 8) != 0 ? null : controlView;
        ImageView icon = (defaultsMask & 0x10) != 0 ? null : playIcon;
        this.videoContainer = videoContainer;
        this.videoUrl = videoUrl;
        this.coverView = cover;
        this.controlView = control;
        this.playIcon = icon;
    }

    // Replays the video from the start once it has finished.
    @Override
    public void onCompletion() {
        PlayerManager playerManager = player;
        if (playerManager != null) {
            Logger.debug("QT_MediaPlayerManager", "rePlay");
            PlayerView playerView = playerManager.playerCore;
            if (playerView != null) {
                Logger.debug("QT_MediaPlayerCore", "rePlay");
                StateMachine engine = playerView.stateMachine;
                // Each step is guarded. With no playerCore, the state-machine dispatch, the
                // buffered-progress stop and the controller reset are skipped, but refreshControls
                // and startProgressTimer still run.
                if (engine != null) {
                    engine.dispatch(12294);
                }
                playerManager.stopBufferedProgress();
            }
            VideoRenderer controller = playerManager.playerCore != null ? playerManager.playerCore.getControllerView() : null;
            if (controller != null) {
                controller.reset();
            }
            playerManager.refreshControls();
            playerManager.startProgressTimer();
        }
    }

    @Override
    public boolean isLive() {
        // Reports false regardless of the player's state; isPrepared below does the same.
        return false;
    }

    @Override
    public boolean onInfo(int what, int extra, String msg) {
        // Only logs the two codes and always returns false; msg is not used.
        Logger.debug("player error", "msg +  " + what + "  +   " + extra, new Object[0]);
        return false;
    }

    @Override
    public boolean isPrepared() {
        return false;
    }

    public boolean isApolloPlayerSupported() {
        // Probes by loading the class by name: it returns true only if the class is on the
        // classpath; otherwise the ClassNotFoundException is printed and false is returned.
        try {
            Class.forName("com.google.android.exoplayer.ext.apollo.ApolloMediaPlayer");
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate() {
        Logger.debug("PlayerComponent", "create", new Object[0]);
        // The cover stays visible over the container until onRenderedFirstFrame hides it.
        ImageView imageView = coverView;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        Logger.debug("videoPage", "resume", new Object[0]);
        // The icon is hidden because playback starts automatically at the end of this method.
        if (playIcon != null) playIcon.setVisibility(View.GONE);
        // A fresh manager is needed each time because onPause destroys the previous one.
        PlayerManager playerManager = new PlayerManager(videoContainer.getContext());
        player = playerManager;
        String url = videoUrl;
        PlayerConfigBuilder builder = new PlayerConfigBuilder();
        // Registering this object as the callback routes the manager's events into the
        // PlayerControl methods below; the single URL comes from the constructor.
        builder.callback = this;
        builder.playerType = 1004;
        builder.urls = new String[]{url};
        builder.surfaceType = 1;
        PlayerConfig playerConfig = new PlayerConfig.PlayerConfigImpl(builder);
        playerManager.setPlayerParams(playerConfig);
        Logger.debug("QT_MediaPlayerManager", "getPlayerView");
        // The config is set first, then the player view is added to the container, video mode and
        // area size are applied, and only then does playback start.
        videoContainer.addView(playerManager.playerCore);
        PlayerView playerView = playerManager.playerCore;
        if (playerView != null) {
            playerView.setVideoMode(7);
        }
        playerManager.setVideoAreaSize(-1, -1);
        playerManager.startPlayback();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause() {
        Logger.debug("PlayerComponent", "pause", new Object[0]);
        // Clearing the container first keeps it empty for the next onResume; otherwise every
        // resume would stack another player view on top of the old one.
        videoContainer.removeAllViews();
        PlayerManager playerManager = player;
        if (playerManager != null) {
            playerManager.destroy();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onStop() {
        // Stop and destroy only log; all teardown happens in onPause.
        Logger.debug("PlayerComponent", "stop", new Object[0]);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        Logger.debug("PlayerComponent", "destroy", new Object[0]);
    }

    @Override
    public void onTrackSelected(int type, int track) {
    }

    @Override
    public void onQualityChanged(int quality) {

    }

    @Override
    public void onPositionChanged(long duration) {
        // Like most callbacks here, this passes itself and the arguments unchanged to a static
        // helper rather than acting on the manager directly.
        PlayerEvents.notifyPosition(this, duration);
    }


    @Override
    public void onSizeChanged(int width, int height) {

    }

    @Override
    public void onSegmentsLoaded(List<SubtitleCue> tslist) {
        PlayerEvents.notifySegments(this, tslist);
    }

    @Override
    public void onTimeout(int timeoutState) {
        PlayerEvents.notifyBuffering(this, timeoutState);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        PlayerEvents.notifyLoading(this, isLoading);
    }



    @Override
    public void onBufferUpdate(int bufferPercent, int bufferSpeed) {

    }

    @Override
    public void onPlayStateChanged(boolean playState, int errorCode) {
        PlayerEvents.notifyPlayState(this, playState, errorCode);
    }

    public void onScreenModeChanged(boolean enabled, boolean animated) {
    }

    @Override
    public boolean hasVideo() {
        // The answers for hasVideo and hasAudio come from PlayerEvents.shouldRetry and
        // PlayerEvents.canSeek, not from any field of this class.
        return PlayerEvents.shouldRetry(this);
    }

    @Override
    public boolean hasAudio() {
        return PlayerEvents.canSeek(this);
    }

    @Override
    public void setSurfaceType(int videoType) {
        // The value is passed unchanged to PlayerActions.setPosition.
        PlayerActions.setPosition(this, videoType);
    }

    @Override
    public void onSurfaceChanged(boolean isInfoReady, TrackGroup2 trackGroup, boolean isSubtile) {
        PlayerEvents.notifySurface(this, isInfoReady, trackGroup, isSubtile);
    }

    @Override
    public void onTextChanged(boolean isLoading, String trackFormat) {
        PlayerEvents.notifyText(this, isLoading, trackFormat);
    }

    @Override
    public void onBufferingStart() {
    }

    @Override
    public void onVolumeChanged(int value) {
        PlayerEvents.notifyVolume(this, value);
    }


    @Override
    public void onRetry() {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onReplay() {
    }

    @Override
    public void setScreenFlags(boolean isTimedOut, boolean isPaused) {
    }

    @Override
    public void onTick() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onRestart() {
    }

    @Override
    public void showFloatScreen() {
        // The screen and control callbacks that do something each forward only this to a
        // PlayerActions helper: release here, then resume, prepare and start below.
        PlayerActions.release(this);
    }

    @Override
    public void showFullScreen() {
    }

    @Override
    public void showDefaultScreen() {
    }

    @Override
    public void hideControls() {
        PlayerActions.resume(this);
    }

    @Override
    public int getRetryCount() {
        // Returns PlayerEvents.getState(this) as the retry count.
        return PlayerEvents.getState(this);
    }

    @Override
    public void releasePlayer() {
    }


    @Override
    public void disableHeadset() {
        PlayerActions.prepare(this);
    }

    @Override
    public boolean isFloating() {
        // isFloating and isFullScreenMode report PlayerActions.isReady and isBuffering for this
        // component.
        return PlayerActions.isReady(this);
    }

    @Override
    public boolean isFullScreenMode() {
        return PlayerActions.isBuffering(this);
    }


    @Override
    public void toggleOrientation() {
        PlayerActions.start(this);
    }

    @Override
    public void pausePlayback() {
    }

    @Override
    public void onBoxParsed(VideoInfo videoInfo) {
        PlayerEvents.notifyMediaInfo(this, videoInfo);
    }


    @Override
    public void onAudioSessionId(int sessionId) {
        PlayerEvents.notifyProgress(this, sessionId);
    }


    @Override
    public void onPrepared() {

    }


    @Override
    public void onProgress(int progress) {
    }


    @Override
    public void onMoovReaded(long moov_pos, long mdata_pos) {
        PlayerEvents.notifyMoovReaded(this, moov_pos, mdata_pos);
    }

    @Override
    public void onNoneAvailableExtractor() {
        PlayerEvents.notifyStop(this);
    }

    @Override
    public void onSniffer(String ext, long extra) {
        PlayerEvents.notifySniffed(this, ext, extra);
    }

    @Override
    public void onError(MediaError error) {
        PlayerEvents.notifyError(this, error);
    }

    @Override
    public void onRenderedFirstFrame() {
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        PlayerManager playerManager = player;
        // With no manager yet, no listener is attached.
        if (playerManager != null) {
            View view = controlView;
            if (view != null) {
                // The tap handler is attached only here, so this class makes controlView toggle
                // playback only after the first frame; a later call replaces the listener, since a
                // View keeps one click listener.
                view.setOnClickListener(new PlayerClickListener(playerManager, this));
            }

        }
    }


}
