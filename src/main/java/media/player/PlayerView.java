/*
 * Hosts one playback backend inside a FrameLayout and is the single point where callers drive
 * playback and receive its events. createPlayer builds either an ApolloPlayer or a
 * MediaCorePlayer, adds the backend's view at child index 0, and creates a fresh StateMachine. The
 * control methods forward to that backend and return fixed defaults while no player exists.
 * Backend events arrive through the Player and SubtitleListener methods, which update the state
 * machine and controller view and then relay to the PlayerListener callback. PlayerHandler runs
 * delayed work (messages 8, 9 and 16) against the view it holds weakly.
 */
package media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import base.util.StorageUtils;
import app.media.crypt.VideoInfo;
import media.player.apollo.ApolloBasePlayer;
import app.youtube.player.ApolloListener;
import app.youtube.player.ApolloPlayer;
import app.youtube.player.ApolloView;
import app.youtube.player.YoutubePlayer;
import media.player.apollo.engine.ApolloFactory;
import app.player.render.RendererHolder;
import app.player.render.VideoRenderer;
import app.player.MediaCorePlayer;
import app.player.PlayerStrategy;
import app.datasource.ExoMediaPlayer;
import app.video.format.FormatInfo;
import app.video.format.TrackGroup2;
import app.player.progress2.BufferedProgressHandler;
import player.state.StateMachine;
import media.player.model.MediaError;
import app.subtitle.RenderOptions;
import media.player.model.SubtitleCue;
import media.player.subtitle.SubtitleListener;
import media.player.subtitle.SubtitleView;
import app.surface.SurfaceHost;
import app.surface.VideoLayoutController;
import app.surface.VideoSurfaceView;
import app.surface.VideoTextureView;
import player.logging.Logger;
import media.player.util.MediaUtils;
import common.text.StringUtils;
import com.google.android.exoplayer2.extractor.mp4.Sniffer;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class PlayerView extends FrameLayout implements Player, SubtitleListener {
    /**
     * Replaced by a new instance on every createPlayer call. It is null before the first call, so
     * getCurrState and getPrevState return -1 until then.
     */
    public StateMachine stateMachine;
    /**
     * Created once in the constructor and also returned by getHandler. onPrepared,
     * onSubtitleParsed and setPlayState post messages 16 and 9 to it.
     */
    public PlayerHandler messageHandler;
    /**
     * Null until setMediaPlayerCallback is called. Every event forwarder checks it. Without it,
     * isAudioEnabled answers true and the other query methods answer false or 0.
     */
    public PlayerListener callback;
    public Context appContext;
    /**
     * Set by each createPlayer call. It decides whether onWebViewPosition moves the controller,
     * and whether getLoadingPercentage reads the player's buffer or the callback's retry count.
     */
    public boolean webViewMode;

    public String[] mediaUrls;
    /**
     * Filled by onSubtitleParsed and returned by getCC. Message 16 pushes it into the controller
     * view.
     */
    public RenderOptions subtitleInfo;

    /**
     * Null before createPlayer, after closePlayer, and when the Apollo factory fails. Each wrapper
     * below checks it and falls back to 0, -1, 1, null or an empty string.
     */
    public MediaPlayer2 player = null;
    /**
     * Created on the first createPlayer call that passes controllerStatus true, then kept across
     * later calls. getControllerView returns null while it is absent.
     */
    public RendererHolder controllerWrapper;
    public SubtitleView subtitleRenderer;
    public Thread subtitleThread;

    public PlayerView(Context context) {
        // The view itself and appContext both use the application context, so resources and
        // preferences below come from it rather than from the caller's context.
        super(context.getApplicationContext());
        this.appContext = context.getApplicationContext();
        // The preferences live in a static field, so only the first PlayerView created opens them.
        // Mode 0 is Context.MODE_PRIVATE.
        if (StorageUtils.preferences == null) {
            StorageUtils.preferences = appContext.getApplicationContext().getSharedPreferences("QuantumPlayer", 0);
        }
        // PlayerHandler uses Handler's no-argument constructor, which binds to the calling
        // thread's Looper. The view must therefore be built on a thread that has one, normally the
        // main thread.
        messageHandler = new PlayerHandler(this);

        setBackgroundColor(appContext.getResources().getColor(android.R.color.black));
    }


    public int getSurfaceType() {
        Logger.log("QT_MediaPlayerCore", "getSurfaceType");
        // Returns -1 when there is no player. onAudioRenderedFirstFrame treats -1 as "no surface".
        return player != null ? player.getSurfaceType() : -1;
    }

    /**
     * This and the similar setters below are dropped when called before createPlayer. A player
     * created later does not receive the earlier value.
     */
    public void setLooping(boolean looping) {
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setMute(boolean mute) {
        if (player != null) {
            player.setMuted(mute);
        }
    }


    public int getVideoWidth() {
        return player != null ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return player != null ? player.getVideoHeight() : 0;
    }

    /**
     * Detaches the surface before the host view is removed and before release. It then clears
     * player, so every later wrapper call falls back to its default. Child 0 is removed only when
     * it is a SurfaceHost, and the state machine is kept.
     */
    public void closePlayer() {
        Logger.log("QT_MediaPlayerCore", "closePlayer");
        if (player != null) {
            player.detachSurface();
        }

        if (getChildAt(0) instanceof SurfaceHost) {
            removeViewAt(0);
        }


        if (player != null) {
            player.release();
        }

        player = null;
    }

    /**
     * Acts only when the backend is a MediaCorePlayer running an ExoMediaPlayer; any other backend
     * ignores the call. seekPending is set to the same flag even when the inner player is still
     * null.
     */
    public void setPureAudioMode(boolean ignoreDisplay) {
        if (player != null) {
            if (player instanceof MediaCorePlayer) {
                MediaCorePlayer impl = (MediaCorePlayer) player;
                if (impl.mediaPlayer instanceof ExoMediaPlayer) {
                    ExoMediaPlayer exoImpl = (ExoMediaPlayer) impl.mediaPlayer;
                    exoImpl.seekPending = ignoreDisplay;
                    if (exoImpl.player != null) {
                        exoImpl.player.disableVideoRender(ignoreDisplay);
                    }
                }

            }
        }
    }

    /**
     * Follows the same MediaCorePlayer-to-ExoMediaPlayer path as setPureAudioMode and passes the
     * offset on unchanged. It is a no-op for any other backend or before the inner player exists.
     */
    public void setSubtitleOffset(long offsetMs) {
        if (player != null) {
            if (player instanceof MediaCorePlayer) {
                MediaCorePlayer impl = (MediaCorePlayer) player;
                if (impl.mediaPlayer instanceof ExoMediaPlayer) {
                    ExoMediaPlayer exoImpl = (ExoMediaPlayer) impl.mediaPlayer;
                    if (exoImpl.player != null) {
                        exoImpl.player.setSubtitleOffset(offsetMs);
                    }
                }

            }
        }
    }

    @Override
    public void onBufferingStart() {
        Logger.log("QT_MediaPlayerCore", "onMediaInfoBufferingStart");
        if (stateMachine != null && stateMachine == null) {
            throw null;
        }

        // Attaches the controller view and then reports to the callback's onPrepared.
        if (getControllerView() != null) {
            getControllerView().attach();
        }

        if (callback != null) {
            callback.onPrepared();
        }
    }

    @Override
    public void onWebViewPosition(int millis) {
        // The controller follows the position only in web view mode. The callback's onProgress
        // gets every update.
        if (webViewMode && getControllerView() != null) {
            getControllerView().setState(millis);
        }

        if (callback != null) {
            callback.onProgress(millis);
        }
    }

    @Override
    public void onAudioRenderedFirstFrame() {
        Logger.log("QT_MediaPlayerCore", "onAudioRenderedFirstFrame");
        // The controller is cleared only when a player exists, has no debug info and has a surface
        // (type not -1). The callback's onReset fires regardless.
        if (player != null && player.getDebugInfo() == null && getSurfaceType() != -1 && getControllerView() != null) {
            getControllerView().clear();
        }

        if (callback != null) {
            callback.onReset();
        }

    }

    @Override
    public void onPrepared(int rotation) {
        Logger.log("QT_MediaPlayerCore", "onPrepared");
        if (stateMachine != null) {
            // The state machine is told before the callback, so the callback sees the state after
            // this dispatch.
            stateMachine.dispatch(4099);
        }

        if (callback != null) {
            callback.onQualityChanged(rotation);
            // Apollo types do not get onRenderedFirstFrame here; onVideoRenderedFirstFrame() sends it.
            if (!MediaUtils.isApolloType(getPlayerType())) {
                callback.onRenderedFirstFrame();
            }
        }

        if (messageHandler != null) {
            // Removing before sending keeps at most one message 16 queued. Repeated prepare events
            // then cause a single reapply of subtitle options.
            messageHandler.removeMessages(16);
            messageHandler.sendEmptyMessage(16);
        }

    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (callback != null) {
            callback.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onSeekComplete() {
        Logger.log("QT_MediaPlayerCore", "onSeekComplete");
        if (callback != null) {
            callback.onSeekComplete();
        }
    }


    @Override
    public void onSurfaceChanged() {
        Logger.log("QT_MediaPlayerCore", "onSurfaceChanged");
        if (callback != null) {
            callback.onRelease();
        }
    }


    @Override
    public void onWebViewPaused() {
        Logger.log("QT_MediaPlayerCore", "onWebViewPause");
        if (getControllerView() != null) {
            // A pause from the web view measures the controller and relays onTick to the callback.
            getControllerView().measure();
        }

        if (callback != null) {
            callback.onTick();
        }
    }

    @Override
    public void onWebViewPlaying() {
        Logger.log("QT_MediaPlayerCore", "onWebViewPlaying");
        if (getControllerView() != null) {
            getControllerView().invalidate();
        }

        if (callback != null) {
            callback.onRestart();
        }

        // Move the state machine to state 3 unless it is already there
        if (stateMachine != null) {
            // The fields are written directly rather than through dispatch. For example,
            // currentState 2 becomes previousState 2 and currentState 3. A second call while
            // already in state 3 changes nothing and logs nothing. states must hold an entry at
            // key 3.
            int currentState = stateMachine.currentState;
            if (currentState != 3) {
                stateMachine.previousState = currentState;
                stateMachine.state = stateMachine.states.get(3);
                stateMachine.currentState = 3;
                String tag = StateMachine.TAG;
                StringUtils.appendAndLog(new StringBuilder("setCurrState mPrevState=").append(stateMachine.previousState)
                        .append(", currStateInt="), stateMachine.currentState, tag);
            }
        }

    }

    public void setVideoMode(int videoMode) {
        // Only a MediaCorePlayer that has a layout controller stores the mode. getVideoMode reads
        // the same field and reports 1 otherwise.
        if (player != null && player instanceof MediaCorePlayer) {
            MediaCorePlayer impl = (MediaCorePlayer) player;
            if (impl.videoLayoutController != null) {
                impl.videoLayoutController.videoMode = videoMode;
            }
        }
    }


    @Override
    public void onVideoRenderedFirstFrame() {
        Logger.log("QT_MediaPlayerCore", "onVideoRenderedFirstFrame");
        // Unlike the audio path, the controller is cleared with no player or surface checks.
        if (getControllerView() != null) {
            getControllerView().clear();
        }

        if (callback != null) {
            callback.onRenderedFirstFrame();
        }
    }

    @Override
    public void onCompletion() {
        Logger.log("QT_MediaPlayerCore", "onCompletion");
        if (stateMachine != null) {
            // The completion is dispatched to the state machine before the callback runs.
            stateMachine.dispatch(4101);
        }

        if (callback != null) {
            callback.onCompletion();
        }
    }


    @Override
    public boolean onError(int what, int extra, String message) {
        Logger.log("QT_MediaPlayerCore", "onError");
        // In state 6 the error is ignored: nothing is dispatched or forwarded, and false is
        // returned. Without a state machine getCurrState gives -1, so the error is handled
        // normally.
        if (getCurrState() == 6) {
            return false;
        }

        if (stateMachine != null) {
            stateMachine.dispatch(4100);
        }

        if (callback != null) {
            callback.onInfo(what, extra, message);
        }
        return true;
    }

    @Override
    public void onSubtitleParsed(MediaError result) {
        Logger.log("QT_MediaPlayerCore", "subtitleParseResult");
        // result must not be null because it is dereferenced at once. The whole result goes to the
        // callback, and message 16 later applies the new options.
        this.subtitleInfo = result.renderOptions;
        if (callback != null) {
            callback.onError(result);
        }

        if (messageHandler != null) {
            messageHandler.removeMessages(16);
            messageHandler.sendEmptyMessage(16);
        }
    }

    @Override
    public void onPositionChanged(long duration) {
        if (callback != null) {
            callback.onPositionChanged(duration);
        }
    }

    @Override
    public void onBufferingEnd() {
        Logger.log("QT_MediaPlayerCore", "onMediaInfoBufferingEnd");

        if (stateMachine != null && stateMachine == null) {
            throw null;
        }

        if (getControllerView() != null) {
            // Shows the controller view and then relays to the callback's onBufferingStart.
            getControllerView().show();
        }

        if (callback != null) {
            callback.onBufferingStart();
        }
    }

    @Override
    public void onVideoSizeChanged(int w, int h) {
        Logger.debug("QT_MediaPlayerCore", "onVideoSizeChanged width=" + w + " height=" + h);
        if (callback != null) {
            // Width and height pass through unchanged. Nothing here stores the size; getVideoWidth
            // and getVideoHeight ask the player instead.
            callback.onTrackSelected(w, h);
        }
    }

    @Override
    public void onSeekStart(int w, int h) {
        if (callback != null) {
            callback.onBufferUpdate(w, h);
        }
    }

    @Override
    public void onTransferStart(boolean isNetworkChanged, String state) {
        Logger.log("QT_MediaPlayerCore", "onTransferStart" + " isNetwork=" + isNetworkChanged + " scheme=" + state);
        if (callback != null) {
            callback.onTextChanged(isNetworkChanged, state);
        }

    }


    @Override
    public void onBytesTransferred(boolean isMuted, int position) {
        if (callback != null) {
            callback.onPlayStateChanged(isMuted, position);
        }
    }

    @Override
    public void onM3U8Info(int b1, int b2) {
        Logger.log("QT_MediaPlayerCore", "onVM3U8Info");
        if (callback != null) {
            callback.onSizeChanged(b1, b2);
        }

    }

    @Override
    public void onTransferEnd(boolean isRetryable) {
        if (callback != null) {
            callback.onLoadingChanged(isRetryable);
        }
    }

    /**
     * This and the container-parsing events below are relayed unchanged. Nothing is kept in this
     * view.
     */
    @Override
    public void onSniffer(String mime, long duration) {
        if (callback != null) {
            callback.onSniffer(mime, duration);
        }
    }

    @Override
    public void onMoovReaded(long moovStart, long moovEnd) {
        if (callback != null) {
            callback.onMoovReaded(moovStart, moovEnd);
        }

    }

    @Override
    public void onNoneAvailableExtractor() {
        if (callback != null) {
            callback.onNoneAvailableExtractor();
        }

    }

    @Override
    public void onTracksChanged(boolean width, TrackGroup2 format, boolean height) {
        Logger.log("QT_MediaPlayerCore", "onTracksChanged");
        if (callback != null) {
            callback.onSurfaceChanged(width, format, height);
        }

    }

    @Override
    public boolean isAudioEnabled() {
        // Defaults to true without a callback. createPlayer reaches this through
        // apolloImpl.playerView while building the ApolloFactory.
        return callback != null ? callback.hasAudio() : true;
    }

    @Override
    public void onAudioSessionId(int audioSessionId) {
        if (callback != null) {
            callback.onAudioSessionId(audioSessionId);
        }
    }

    @Override
    public void onBoxParsed(VideoInfo info) {
        if (callback != null) {
            callback.onBoxParsed(info);
        }
    }

    /**
     * Headers are handed only to the current player. A player from a later createPlayer call does
     * not get them.
     */
    public void setHttpHeaders(Map<String, String> mHttpHeaders) {
        Logger.log("QT_MediaPlayerCore", "setHttpHeaders headers=" + mHttpHeaders);
        if (player != null) {
            player.setHeaders(mHttpHeaders);
        }

    }

    @Override
    public void onCues(List<SubtitleCue> trackGroupSegments) {
        if (callback != null) {
            callback.onSegmentsLoaded(trackGroupSegments);
        }
    }

    /**
     * A coreType of 2000 or above builds an ApolloPlayer; any lower value builds a
     * MediaCorePlayer. A callback should be set first, because the choice between types 1008 and
     * 1003 asks it through isExoSoftInstalled() and isApolloInstalled().
     */
    public void createPlayer(int coreType, int surfaceType, boolean controllerStatus, boolean isWebView) {
        Logger.log("QT_MediaPlayerCore", "create playerType=" + coreType + " surfaceType=" + surfaceType);
        webViewMode = isWebView;
        // Only a previous ApolloPlayer is released here. Any other earlier backend is left as it
        // was.
        if (player instanceof ApolloPlayer) {
            player.release();
        }

        if (coreType >= 2000) {
            ApolloPlayer apolloImpl = new ApolloPlayer(appContext);
            // playerView must be set before the factory is built, because the factory constructor
            // reads apolloImpl.playerView.isAudioEnabled().
            apolloImpl.playerView = this;
            ApolloView existingView = apolloImpl.apolloView;
            ApolloBasePlayer apolloBase = null;
            // If the factory throws, the listener wiring is skipped and apolloBase stays null. No
            // view is added, and player is left null.
            buildView:
            {
                // A factory and view are built only when the new ApolloPlayer does not already
                // have a view.
                if (existingView == null) {
                    ApolloFactory factory;
                    try {
                        factory = new ApolloFactory(apolloImpl.context, apolloImpl.playerView.isAudioEnabled());
                    } catch (Exception e) {
                        e.printStackTrace();
                        factory = null;
                    }
                    if (factory == null) {
                        break buildView;
                    }
                    apolloImpl.apolloView = new YoutubePlayer(apolloImpl.context, factory);
                }
                AbstractMediaPlayer corePlayer = apolloImpl.apolloView;
                ApolloListener listener = apolloImpl.listener;
                // All six listener slots point at the same ApolloListener, so every core event
                // reaches apolloImpl.listener.
                corePlayer.preparedListener = listener;
                corePlayer.completionListener = listener;
                corePlayer.errorListener = listener;
                corePlayer.infoListener = listener;
                corePlayer.seekCompleteListener = listener;
                corePlayer.videoSizeListener = listener;
                // In web view mode, a BufferedProgressHandler that posts to eventHandler reports
                // progress to that same listener.
                if (isWebView) {
                    (apolloImpl.progressHandler = new BufferedProgressHandler(null, apolloImpl.eventHandler)).setListener(apolloImpl.listener);
                }
                apolloBase = apolloImpl.apolloView;
            }
            if (apolloBase != null) {
                View view = apolloBase.getView();
                if (view != null) {
                    // ViewGroup.addView throws when the child already has a parent, so the view is
                    // detached first. Index 0 places it beneath children added later.
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    addView(view, 0);
                }
            }
            // When the factory failed, player becomes null. The state machine below is still
            // created and sent 4097.
            player = apolloBase != null ? apolloImpl : null;
        } else {
            MediaCorePlayer playerImpl = new MediaCorePlayer(appContext);
            playerImpl.playerView = this;
            playerImpl.webViewMode = isWebView;
            playerImpl.surfaceType = surfaceType;
            // A surfaceType of -1 builds no layout controller and no surface. A value of 1 gives a
            // VideoSurfaceView, and values other than 1 and 2 give a VideoTextureView.
            if (surfaceType != -1) {
                VideoLayoutController layoutController = new VideoLayoutController(playerImpl.context);
                playerImpl.videoLayoutController = layoutController;
                layoutController.player = playerImpl;
                layoutController.ready = true;
                if (surfaceType != 1) {
                    if (surfaceType != 2) {
                        layoutController.surfaceView = new VideoTextureView(layoutController.context);
                    }
                } else {
                    layoutController.surfaceView = new VideoSurfaceView(layoutController.context);
                }
                Logger.log(layoutController.logTag, "surfaceType = " + surfaceType + " SURFACE_TYPE = "
                        + layoutController.surfaceView.getSurfaceType());
                // The layout controller receives the surface callbacks, and surfaceHost refers to
                // that same surface view.
                layoutController.surfaceView.setCallBack(layoutController);
                playerImpl.surfaceHost = layoutController.surfaceView;
            }
            // Callbacks are posted to the main Looper whatever thread called createPlayer.
            playerImpl.handler = new Handler(Looper.getMainLooper());
            // The size starts at 0 until the backend reports one.
            playerImpl.videoWidth = 0;
            playerImpl.videoHeight = 0;

            // Pick the player type, falling back when the requested core is not available
            PlayerStrategy strategy = new PlayerStrategy(playerImpl.context, playerImpl);
            playerImpl.strategy = strategy;
            // Mapping: 1000 and 1004 become 1004. 1008 stays 1008 only if isExoSoftInstalled() is true,
            // else it becomes 1004. 1003 stays 1003 only if isApolloInstalled() is true, else it becomes
            // 1001. Every other value becomes 1001.
            if (coreType != 1004 && coreType != 1000) {
                if (coreType == 1008) {
                    // strategy.callback is playerImpl, whose playerView is this view. The check
                    // therefore ends in callback.hasVideo(). With no callback set, coreType 1008
                    // falls back to 1004.
                    Player owner = ((MediaCorePlayer) strategy.callback).playerView;
                    if (owner != null && owner.isExoSoftInstalled()) {
                        strategy.playerType = 1008;
                    } else {
                        strategy.playerType = 1004;
                    }
                } else if (coreType == 1003) {
                    Player owner = ((MediaCorePlayer) strategy.callback).playerView;
                    // This check ends in callback.isLive(). With no callback set, coreType 1003
                    // becomes 1001.
                    if (owner != null && owner.isApolloInstalled()) {
                        strategy.playerType = 1003;
                    } else {
                        strategy.playerType = 1001;
                    }
                } else {
                    strategy.playerType = 1001;
                }
            } else {
                strategy.playerType = 1004;
            }
            StringUtils.appendAndLog(new StringBuilder("assignPlayerType coreType=").append(coreType).append(", mPlayerType="),
                    strategy.playerType, "QT_MediaPlayerStrategy");

            SurfaceHost surfaceHost = playerImpl.surfaceHost;
            if (surfaceHost != null) {
                // The new surface is paused right after creation, before the view is added.
                surfaceHost.pause();
            }

            Logger.log(playerImpl.logTag, "initVideoView assignCoreType=" + coreType + " assignSurfaceType=" + surfaceType + " playerType=" + playerImpl.getPlayerType() + " surfaceType=" + (playerImpl.videoLayoutController != null && playerImpl.videoLayoutController.surfaceView != null ? playerImpl.videoLayoutController.surfaceView.getSurfaceType() : -1));
            // This is the same call that message 8 makes. Message 9 later sets the value back to
            // 0.
            playerImpl.setBufferSize(Color.BLACK);
            View view = playerImpl.getView();
            if (view != null) {
                addView(view, 0);
            }
            player = playerImpl;
        }

        // Later calls that pass controllerStatus false keep an existing controller rather than
        // dropping it.
        if (controllerStatus && controllerWrapper == null) {
            controllerWrapper = new RendererHolder(this);
        }

        // Each call starts a new machine, so the previous and current states from an earlier
        // player are lost.
        stateMachine = new StateMachine(this);
        stateMachine.dispatch(4097);
    }

    public RenderOptions getCC() {
        Logger.log("QT_MediaPlayerCore", "getCC");
        return subtitleInfo;
    }


    public int getPlayerType() {
        Logger.log("QT_MediaPlayerCore", "getPlayerType");
        // Returns -1 without a player. onPrepared passes this value to MediaUtils.isApolloType.
        return player != null ? player.getPlayerType() : -1;
    }

    public String[] getMediaUrl() {
        Logger.log("QT_MediaPlayerCore", "getMediaUrl mMediaUrl=" + mediaUrls);
        return mediaUrls;
    }

    public void setMediaUrl(String[] urls) {
        Logger.log("QT_MediaPlayerCore", "setMediaUrl urls=" + urls);
        mediaUrls = urls;
    }

    public void setMediaPlayerCallback(PlayerListener listener) {
        Logger.log("QT_MediaPlayerCore", "setMediaPlayerCallback");
        callback = listener;
    }

    public int getBufferPercentage() {
        return player != null ? player.getBufferPercent() : 0;
    }

    public TrackGroup2 getTrackInfo() {
        return player != null ? player.getMediaInfo() : null;
    }

    public VideoRenderer getControllerView() {
        return controllerWrapper != null ? controllerWrapper.renderer : null;
    }


    public void setPlaySpeed(float speed) {
        if (player != null) {
            player.setSpeed(speed);
        }

    }

    /**
     * Starts the player, then replaces any pending message 9 with one that runs 100 ms later. That
     * message cancels pending message 8 and sets the buffer size to 0.
     */
    public void setPlayState() {
        Logger.log("QT_MediaPlayerCore", "setPlayState");
        if (player == null) {
            return;
        }

        player.start();
        if (messageHandler != null) {
            messageHandler.removeMessages(9);
            messageHandler.sendEmptyMessageDelayed(9, 100);
        }

        // For player type 2001, the controller is not invalidated and the callback's onRestart is
        // not called here.
        if (player.getPlayerType() != 2001) {
            if (getControllerView() != null) {
                getControllerView().invalidate();
            }

            if (callback != null) {
                callback.onRestart();
            }
        }
    }

    public int getLoadingPercentage() {
        // In web view mode, the result is the player's buffer percent, or 0 without a player.
        // Otherwise it is callback.getRetryCount(), or 0 without a callback.
        if (webViewMode) {
            if (player != null) {
                return player.getBufferPercent();
            }
        } else if (callback != null) {
            return callback.getRetryCount();
        }
        return 0;
    }

    public int getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public int getCurrState() {
        return this.stateMachine != null ? this.stateMachine.currentState : -1;
    }

    public int getPrevState() {
        Logger.log("QT_MediaPlayerCore", "getPrevState");
        return stateMachine != null ? stateMachine.previousState : -1;
    }

    @Override
    public boolean isExoSoftInstalled() {
        Logger.log("QT_MediaPlayerCore", "isExoSoftInstall");
        // Returns callback.hasVideo(). createPlayer's strategy uses this to keep type 1008, and
        // false falls back to 1004.
        return callback != null ? callback.hasVideo() : false;
    }

    @Override
    public boolean isApolloInstalled() {
        Logger.log("QT_MediaPlayerCore", "isApolloInstall");
        // Returns callback.isLive(). createPlayer's strategy uses this to keep type 1003, and
        // false falls back to 1001.
        return callback != null ? callback.isLive() : false;
    }

    @Override
    public boolean isPrepared() {
        Logger.log("QT_MediaPlayerCore", "isVid");
        return callback != null ? callback.isPrepared() : false;
    }

    public Object getFormat() {
        // A format comes back only from a MediaCorePlayer running an ExoMediaPlayer whose inner
        // player exists. Every other case returns null.
        if (player != null && player instanceof MediaCorePlayer) {
           MediaCorePlayer impl = (MediaCorePlayer) player;
            if (impl.mediaPlayer instanceof ExoMediaPlayer) {
                ExoMediaPlayer exoPlayer = (ExoMediaPlayer) impl.mediaPlayer;
                return exoPlayer.player != null ? exoPlayer.player.getVideoFormat() : null;
            }
        }

        return null;
    }



    public int getVideoMode() {
        if (player != null && player instanceof MediaCorePlayer) {
            MediaCorePlayer impl = (MediaCorePlayer) player;
            return impl.videoLayoutController != null ? impl.videoLayoutController.videoMode : 1;
        }

        return 1;
    }

    /**
     * Overrides View.getHandler, so callers that use it post to the PlayerHandler.
     */
    @Override
    public Handler getHandler() {
        return messageHandler;
    }

    public Bitmap getCurrentFrame() {
        Logger.log("QT_MediaPlayerCore", "getCurrentFrame");
        return player != null ? player.captureFrame() : null;
    }

    public boolean isPlayerPlaying() {
        // Reports player.isSeekable(). Message 16 uses this as its first condition.
        return player != null && player.isSeekable();
    }

    public String getBrand() {
        // Stays empty unless the backend is a MediaCorePlayer running an ExoMediaPlayer. In that
        // case it comes from the static Sniffer.getBrand().
        String foundBrand = "";
        if (player != null && player instanceof MediaCorePlayer) {
            MediaCorePlayer impl = (MediaCorePlayer) player;
            if (impl.mediaPlayer instanceof ExoMediaPlayer) {
                ExoMediaPlayer exoPlayer = (ExoMediaPlayer) impl.mediaPlayer;
                foundBrand = Sniffer.getBrand();
            }
        }

        return foundBrand;
    }

    public FormatInfo getVideoFormat() {
        // The video format comes from getDebugInfo and the audio format from getStats.
        return player != null ? player.getDebugInfo() : null;
    }

    public FormatInfo getAudioFormat() {
        return player != null ? player.getStats() : null;
    }

    public static class PlayerHandler extends Handler {
        /**
         * The view is held weakly. Once it has been collected, queued messages do nothing.
         */
        public WeakReference<PlayerView> viewRef;

        public PlayerHandler(PlayerView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayerView view = this.viewRef.get();
            if (view != null) {
                switch (msg.what) {
                    // Message 8 applies Color.BLACK through setBufferSize. Message 9 cancels a
                    // pending message 8 and sets 0. Message 16 pushes subtitle options to the
                    // controller only when the player is seekable, a controller exists and options
                    // have been parsed.
                    case 8:
                        if (view.player != null) {
                            view.player.setBufferSize(Color.BLACK);
                        }
                        break;
                    case 9:
                        removeMessages(8);
                        if (view.player != null) {
                            view.player.setBufferSize(0);
                        }
                        break;
                    case 16:
                        if (view.isPlayerPlaying() && view.getControllerView() != null && view.subtitleInfo != null) {
                            view.getControllerView().applyOptions(view.subtitleInfo);
                        }
                        break;
                }
            }
        }
    }
}
