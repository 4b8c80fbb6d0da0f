/*
 * Plays one video URL inside a FrameLayout for as long as a lifecycle owner lives. ON_CREATE
 * builds a PlayerManager configured with this object as its callback and the single URL, attaches
 * the player view to the container and starts playback. ON_DESTROY empties the container and
 * destroys the player. As the player's PlayerControl callback, most overrides forward to static
 * PlayerEvents or PlayerActions helpers with this instance as the first argument. Completion runs
 * playFinish, and release may run vDurationEnough.
 */
package com.galbeto.ralmenix.thirdlib.nimsdk.activity;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.media.crypt.VideoInfo;
import media.player.PlayerEvents;
import media.player.PlayerView;
import app.video.format.TrackGroup2;
import media.player.model.MediaError;
import media.player.model.SubtitleCue;
import app.log.Logger;
import app.player.control.PlayerActions;
import app.player.control.PlayerControl;
import app.player.config.PlayerManager;
import app.player.config.PlayerConfig;
import app.player.config.PlayerConfig.PlayerConfigBuilder;

import java.util.List;

public final class HoverPlayComponent implements LifecycleObserver, PlayerControl {

    public final String videoUrl;
    /**
     * playFinish runs on completion; vDurationEnough runs from onRelease only when the measured
     * duration is over 6000.
     */
    public final Function0<Unit> playFinish;
    public final Function0<Unit> vDurationEnough;

    /**
     * Null until onCreate, which is why onDestroy and onRelease check it before use.
     */
    public PlayerManager player;
    /**
     * onDestroy calls removeAllViews, so anything else placed in this container is removed too.
     */
    public final FrameLayout videoContainer;


    public HoverPlayComponent(FrameLayout videoContainer, String videoUrl, Function0<Unit> playFinish, Function0<Unit> vDurationEnough) {
        this.videoContainer = videoContainer;
        this.videoUrl = videoUrl;
        this.playFinish = playFinish;
        this.vDurationEnough = vDurationEnough;
    }

    /**
     * These annotated callbacks fire only after this object is added to a Lifecycle with
     * addObserver.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate() {
        String tag = "HoverPlayComponent";
        Logger.log(tag, "create", new Object[0]);
        Context context = this.videoContainer.getContext();
        PlayerManager $this$apply = new PlayerManager(context);
        player = $this$apply;
        PlayerConfigBuilder builder = new PlayerConfigBuilder();
        // Registering this object as the callback routes the player's events into the overrides
        // below.
        builder.callback = this;
        builder.playerType = 1004;
        // The URL array always has exactly one entry, even when videoUrl is null.
        builder.urls = new String[] { videoUrl };
        builder.surfaceType = 1;
        $this$apply.setPlayerParams(new PlayerConfig.PlayerConfigImpl(builder));
        Logger.log("QT_MediaPlayerManager", "getPlayerView");
        videoContainer.addView($this$apply.playerCore);
        PlayerView playerCore = $this$apply.playerCore;
        if (playerCore != null) {
            playerCore.setVideoMode(7);
        }
        $this$apply.setVideoAreaSize(-1 , -1);
        // Playback starts at create time. onPause and onStop only log, so nothing in this class
        // pauses it before destroy.
        $this$apply.startPlayback();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        // Resume logs under a different tag from the other lifecycle callbacks.
        String tag = "videoPage";
        Logger.log(tag, "resume", new Object[0]);
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onStop() {
        String tag = "HoverPlayComponent";
        Logger.log(tag, "stop", new Object[0]);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause() {
        String tag = "HoverPlayComponent";
        Logger.log(tag, "pause", new Object[0]);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        String tag = "HoverPlayComponent";
        Logger.log(tag, "destroy", new Object[0]);
        // The container is emptied before the player is destroyed. If onCreate never ran, player
        // is null and only the views are cleared.
        this.videoContainer.removeAllViews();
        PlayerManager playerManager = player;
        if (playerManager != null) {
            playerManager.destroy();
        }
    }


    @Override
    public void onSurfaceChanged(boolean inFullScreen , TrackGroup2 trackGroup2, boolean changed) {
        // Forwarding overrides like this one pass the component itself, so the static helper
        // receives the whole component and not just the event values.
        PlayerEvents.notifySurface(this, inFullScreen, trackGroup2, changed);
    }


    @Override
    public void onPlayStateChanged(boolean playing, int totalTime) {
        PlayerEvents.notifyPlayState(this,playing, totalTime);
    }

    @Override
    public void onTextChanged(boolean showing, String text) {
        PlayerEvents.notifyText(this,showing,text);
    }


    @Override
    public void onPositionChanged(long buffered) {
        PlayerEvents.notifyPosition(this, buffered);
    }

    @Override
    public void onCompletion() {
        // Completion is reported only through playFinish, not through PlayerEvents.
        this.playFinish.invoke();
    }

    @Override
    public void onError(MediaError mediaError) {
        PlayerEvents.notifyError(this,mediaError);
    }

    @Override
    public void onSegmentsLoaded(List<SubtitleCue> segments) {
        PlayerEvents.notifySegments(this, segments);
    }

    /**
     * Empty overrides like this one ignore the event.
     */
    @Override
    public void onSizeChanged(int width, int height) {

    }

    @Override
    public boolean onInfo(int code, int msgValue, String msg) {
        // Logs both numbers and always returns false; e.g. code 3 with value 0 logs "msg +  3  +
        // 0".
        Logger.log("player error", "msg +  " + code + "  +   " + msgValue , new Object[0]);
            return false;
    }

    @Override
    public void setScreenFlags(boolean screenOn, boolean fullScreen) {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferUpdate(int percentBuffered, int totalTime) {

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
    public void onTick() {

    }

    // Reports whether the optional Apollo media player extension is on the classpath
    @Override
    public boolean isLive() {
        // The class lookup runs again on every call. When it fails, the stack trace is printed
        // before false is returned.
        try {
            Class.forName("com.google.android.exoplayer.ext.apollo.ApolloMediaPlayer");
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void onVolumeChanged(int volumeLevel) {
        PlayerEvents.notifyVolume(this,volumeLevel);
    }

    @Override
    public void onTrackSelected(int trackType, int groupIndex) {

    }

    @Override
    public void onRetry() {
        PlayerEvents.notifyStart(this);
    }

    @Override
    public void onQualityChanged(int newQuality) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onBoxParsed(VideoInfo info) {
        PlayerEvents.notifyMediaInfo(this, info);
    }

    @Override
    public void onRelease() {
        PlayerManager playerManager = player;
        if (playerManager != null) {
            PlayerView playerView = playerManager.playerCore;
            // With no player view the duration is -1, which never passes the check below. A
            // duration of exactly 6000 does not pass either, while 6001 does.
            long duration = playerView != null ? playerView.getDuration() : -1L;
            Logger.log("HoverPlayComponent", "duration " + duration, new Object[0]);
            // Videos longer than six seconds trigger the callback
            if (duration > 6000) {
                vDurationEnough.invoke();
            }
        }
    }

    @Override
    public void onTimeout(int bufferUpdate) {
        PlayerEvents.notifyBuffering(this, bufferUpdate);
    }


    @Override
    public void onLoadingChanged(boolean inFullScreen) {
        PlayerEvents.notifyLoading(this, inFullScreen);
    }

    @Override
    public void setSurfaceType(int flag) {
        PlayerActions.setPosition(this, flag);
    }

    @Override
    public boolean isPrepared() {
        // Always false, whatever state the player is in.
        return false;
    }

    @Override
    public boolean hasVideo() {
        return PlayerEvents.shouldRetry(this);
    }

    @Override
    public boolean hasAudio() {
        return PlayerEvents.canSeek(this);
    }

    @Override
    public void showDefaultScreen() {

    }

    @Override
    public void onProgress(int progress) {
        // Only logs the value; no seek is issued here.
        Logger.log("HoverPlayComponent", "seek to " + progress, new Object[0]);
    }

    @Override
    public void hideControls() {
        PlayerActions.resume(this);
    }

    @Override
    public int getRetryCount() {
        return PlayerEvents.getState(this);
    }

    @Override
    public void releasePlayer() {
        PlayerActions.stop(this);
    }

    @Override
    public boolean isFloating() {
        return PlayerActions.isReady(this);
    }

    @Override
    public void pausePlayback() {
        PlayerActions.reset(this);
    }

    @Override
    public void onAudioSessionId(int sessionId) {
        PlayerEvents.notifyProgress(this, sessionId);
    }

    @Override
    public void onMoovReaded(long offset, long length) {
        PlayerEvents.notifyMoovReaded(this, offset, length);
    }

    @Override
    public void onNoneAvailableExtractor() {
        PlayerEvents.notifyStop(this);
    }

    @Override
    public void onSniffer(String streamUrl, long cost) {
        PlayerEvents.notifySniffed(this, streamUrl, cost);
    }

    @Override
    public void showFloatScreen() {
        PlayerActions.release(this);
    }

    @Override
    public void showFullScreen() {
    }

    @Override
    public void onRestart() {

    }


    @Override
    public void disableHeadset() {
        PlayerActions.prepare(this);
    }

    @Override
    public boolean isFullScreenMode() {
        return PlayerActions.isBuffering(this);
    }

    @Override
    public void toggleOrientation() {
        PlayerActions.start(this);
    }
}
