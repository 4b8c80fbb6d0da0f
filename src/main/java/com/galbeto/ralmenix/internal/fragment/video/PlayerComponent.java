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
import app.player.config.PlayerConfigBuilder;
import app.player.control.PlayerControl;
import app.common.base.player.control.PlayerControlDefaults;
import app.common.base.player.widget.PlayerController;
import app.media.crypt.VideoInfo;
import app.common.media.player.MediaPlayerCore;
import app.common.media.player.MediaPlayerListenerDefaults;
import media.player.PlayerEngine;
import app.video.format.TrackGroup2;
import app.common.media.player.subtitle.MediaError;
import app.common.media.player.subtitle.SubtitleCue;

import java.util.List;

import kotlin.Metadata;

/**
 * Lifecycle observer and player callback in one. The player is built on every ON_RESUME and torn
 * down on ON_PAUSE, and it is null before the first resume.
 */
@Metadata
public final class PlayerComponent implements LifecycleObserver, PlayerControl {
    public final ImageView coverView;
    public final View controlView;
    public final ImageView playIcon;
    public final String videoUrl;
    public final FrameLayout videoContainer;
    public PlayerManager player;

    // Bits 4, 8 and 16 of defaultsMask leave coverView, controlView and playIcon unset.
    public PlayerComponent(FrameLayout videoContainer, String videoUrl, ImageView coverView, View controlView, ImageView playIcon, int defaultsMask) {
        // Any of these three may be null, so every later use checks for null first.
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
        // Nothing happens before the first ON_RESUME, because no manager exists yet.
        PlayerManager playerManager = player;
        if (playerManager != null) {
            Logger.debug("QT_MediaPlayerManager", "rePlay");
            MediaPlayerCore playerView = playerManager.playerView;
            if (playerView != null) {
                Logger.debug("QT_MediaPlayerCore", "rePlay");
                PlayerEngine engine = playerView.engine;
                if (engine != null) {
                    engine.sendCommand(12294);
                }
                // Progress is reset whenever a player view exists, even if it has no engine to
                // take the command.
                playerManager.resetProgress();
            }
            // The controller reset, control refresh and progress timer restart run even when there
            // is no player view.
            PlayerController controller = playerManager.controller;
            if (controller != null) {
                controller.reset();
            }
            playerManager.refreshControls();
            playerManager.startProgressTimer();
        }
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public boolean onInfo(int what, int extra, String msg) {
        // This only logs the event and always returns false.
        Logger.debug("player error", "msg +  " + what + "  +   " + extra, new Object[0]);
        return false;
    }

    @Override
    public boolean isApolloPlayerSupported() {
        // This returns true only when that class can be loaded. A missing class is printed and
        // yields false.
        try {
            Class.forName("com.google.android.exoplayer.ext.apollo.ApolloMediaPlayer");
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The cover stays visible from creation until onRenderedFirstFrame hides it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate() {
        Logger.debug("PlayerComponent", "create", new Object[0]);
        ImageView imageView = coverView;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        Logger.debug("videoPage", "resume", new Object[0]);
        // The icon is hidden because playback starts again at the end of this method.
        if (playIcon != null) playIcon.setVisibility(View.GONE);
        // A new manager is built on every resume, since onPause destroys the previous one and
        // clears the container.
        PlayerManager playerManager = new PlayerManager(videoContainer.getContext());
        player = playerManager;
        String url = videoUrl;
        PlayerConfigBuilder builder = new PlayerConfigBuilder();
        // This instance receives the player callbacks, including onCompletion and
        // onRenderedFirstFrame.
        builder.callback = this;
        builder.playerType = 1004;
        // The playlist holds just this one URL.
        builder.urls = new String[]{url};
        builder.surfaceType = 1;
        PlayerConfig playerConfig = new PlayerConfig(builder);
        playerManager.setPlayerParams(playerConfig);
        Logger.debug("QT_MediaPlayerManager", "getPlayerView");
        videoContainer.addView(playerManager.playerView);
        MediaPlayerCore playerView = playerManager.playerView;
        if (playerView != null) {
            playerView.setVideoMode(7);
        }
        playerManager.setVideoAreaSize(-1, -1);
        playerManager.startPlayback();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause() {
        Logger.debug("PlayerComponent", "pause", new Object[0]);
        // The container is emptied before the manager is destroyed. The next ON_RESUME adds a
        // fresh player view.
        videoContainer.removeAllViews();
        PlayerManager playerManager = player;
        if (playerManager != null) {
            playerManager.destroy();
        }
    }

    /**
     * Stop and destroy only log here; all teardown happens in onPause.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onStop() {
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
        MediaPlayerListenerDefaults.onPositionChanged(this, duration);
    }


    @Override
    public void onSizeChanged(int width, int height) {

    }

    @Override
    public void onSegmentsLoaded(List<SubtitleCue> tslist) {
        MediaPlayerListenerDefaults.onSegmentsLoaded(this, tslist);
    }

    @Override
    public void onTimeout(int timeoutState) {
        MediaPlayerListenerDefaults.onTimeout(this, timeoutState);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        MediaPlayerListenerDefaults.onLoadingChanged(this, isLoading);
    }



    @Override
    public void onBufferUpdate(int bufferPercent, int bufferSpeed) {

    }

    @Override
    public void onPlayStateChanged(boolean playState, int errorCode) {
        MediaPlayerListenerDefaults.onPlayStateChanged(this, playState, errorCode);
    }

    @Override
    public void onScreenModeChanged(boolean enabled, boolean animated) {
    }

    @Override
    public boolean hasVideo() {
        return MediaPlayerListenerDefaults.hasVideo(this);
    }

    @Override
    public boolean hasAudio() {
        return MediaPlayerListenerDefaults.hasAudio(this);
    }

    @Override
    public void setSurfaceType(int videoType) {
        PlayerControlDefaults.setSurfaceType(this, videoType);
    }

    @Override
    public void onSurfaceChanged(boolean isInfoReady, TrackGroup2 trackGroup, boolean isSubtile) {
        MediaPlayerListenerDefaults.onSurfaceChanged(this, isInfoReady, trackGroup, isSubtile);
    }

    @Override
    public void onTextChanged(boolean isLoading, String trackFormat) {
        MediaPlayerListenerDefaults.onTextChanged(this, isLoading, trackFormat);
    }

    @Override
    public void onBufferingStart() {
        MediaPlayerListenerDefaults.onBufferingStart(this);
    }

    @Override
    public void onVolumeChanged(int value) {
        MediaPlayerListenerDefaults.onVolumeChanged(this, value);
    }


    @Override
    public void onRetry() {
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
        PlayerControlDefaults.showFloatScreen(this);
    }

    @Override
    public void showFullScreen() {
        PlayerControlDefaults.showFullScreen(this);
    }

    @Override
    public void showDefaultScreen() {
        PlayerControlDefaults.showDefaultScreen(this);
    }

    @Override
    public void hideControls() {
        PlayerControlDefaults.hideControls(this);
    }

    @Override
    public int getRetryCount() {
        return MediaPlayerListenerDefaults.getRetryCount(this);
    }

    @Override
    public void releasePlayer() {
    }


    @Override
    public void disableHeadset() {
        PlayerControlDefaults.disableHeadset(this);
    }

    @Override
    public boolean isFloating() {
        return PlayerControlDefaults.isFloating(this);
    }

    @Override
    public boolean isFullScreenMode() {
        return PlayerControlDefaults.isFullScreenMode(this);
    }


    @Override
    public void toggleOrientation() {
        PlayerControlDefaults.toggleOrientation(this);
    }

    @Override
    public void pausePlayback() {
    }

    @Override
    public void onBoxParsed(VideoInfo videoInfo) {
        MediaPlayerListenerDefaults.onBoxParsed(this, videoInfo);
    }


    @Override
    public void onAudioSessionId(int sessionId) {
        MediaPlayerListenerDefaults.onAudioSessionId(this, sessionId);
    }


    @Override
    public void onPrepared() {

    }


    @Override
    public void onProgress(int progress) {
    }


    @Override
    public void onMoovReaded(long moov_pos, long mdata_pos) {
        MediaPlayerListenerDefaults.onMoovReaded(this, moov_pos, mdata_pos);
    }

    @Override
    public void onNoneAvailableExtractor() {
        MediaPlayerListenerDefaults.onNoneAvailableExtractor(this);
    }

    @Override
    public void onSniffer(String ext, long extra) {
        MediaPlayerListenerDefaults.onSniffer(this, ext, extra);
    }

    @Override
    public void onError(MediaError error) {
        MediaPlayerListenerDefaults.onError(this, error);
    }

    /**
     * Taps do nothing until a frame has rendered, because the click listener is attached only
     * here.
     */
    @Override
    public void onRenderedFirstFrame() {
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        PlayerManager playerManager = player;
        if (playerManager != null) {
            View view = controlView;
            if (view != null) {
                // A new listener is bound to the manager current at this first frame and replaces
                // any earlier one.
                view.setOnClickListener(new PlayerClickListener(playerManager, this));
            }

        }
    }


}
