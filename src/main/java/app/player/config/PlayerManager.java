/*
 * Coordinates one media player view. It picks and builds a playback core from a config, starts,
 * pauses and resumes it, and is the one listener that the core, the danmaku manager, the audio
 * focus helper and the buffered progress handler call back into. Most player events update a
 * shared PlaybackReport and the buffered progress handler, then go on to params.callback. Callers
 * must run setPlayerParams before startPlayback and before any player event arrives, because most
 * callbacks read params without a null check. An error can rebuild playback on another core,
 * tracked through errorFlags, and destroy tears all of it down.
 */
package app.player.config;

import android.app.Activity;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.stats.event.AnalyticsEvent;
import base.analytics.EventFactory;
import app.audio.focus.AudioFocusHelper;
import app.audio.focus.AudioFocusListener;
import app.audio.visualizer.AudioVisualizer;
import app.datasource.ExoMediaPlayer;
import app.datasource.ExoSourceProvider;
import app.media.crypt.VideoInfo;
import app.orientation.OrientationManager;
import app.player.MediaCorePlayer;
import app.player.control.PlayerControl;
import app.player.danmaku.DanmakuController;
import app.player.danmaku.DanmakuManager;
import app.player.danmaku.DanmakuTarget;
import app.player.danmaku.DanmakuTimer;
import app.player.danmaku2.config.DanmakuConfig;
import media.player.danmaku.control.DanmakuEngine;
import app.player.danmaku.DanmakuTipsTask;
import app.player.log.PlayerLogger;
import app.player.metadata.MediaInfo;
import app.player.metadata.MetadataRetriever;
import app.player.progress.BufferedProgressHandler;
import app.player.progress.ProgressCallback;
import app.player.render.RendererHolder;
import app.player.screen.ScreenStateManager;
import app.proxy.ProxyServer;
import media.player.util.MediaUtils;
import app.video.format.Flag;
import app.video.format.TrackGroup2;
import media.player.MediaPlayer2;
import media.player.PlayerEvents;
import media.player.PlayerListener;
import media.player.PlayerView;
import app.player.render.VideoRenderer;
import app.youtube.player.ApolloPlayer;
import player.handler.HandlerCallback;
import player.logging.Logger;
import player.output.LogOutput;
import player.state.StateMachine;
import player.stats.PlaybackReport;
import media.player.model.SubtitleCue;
import media.player.model.MediaError;
import player.subtitle.SubtitleParseThread;

import com.galbeto.ralmenix.R;
import com.ixnobex.library.player.danmaku.view.ZGDanmakuView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * One instance serves as every callback target here. It is passed to the player view through
 * setMediaPlayerCallback, stored as the danmaku manager's tipsTarget, and handed to the
 * AudioFocusHelper, the BufferedProgressHandler, the AudioVisualizer and MediaUtils.getVideoInfo.
 */
public class PlayerManager implements PlayerListener, DanmakuTarget, AudioFocusHelper.AudioFocusCallback, ProgressCallback {

    private static final String TAG = "QT_MediaPlayerManager";

    /**
     * The four filters are static and shared by every manager. setPlayerParams registers the one
     * headsetReceiver under each of them, and destroy removes it with a single unregisterReceiver
     * call, which drops all filters registered for that receiver.
     */
    public static final IntentFilter HEADSET_PLUG_FILTER = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
    public static final IntentFilter SCREEN_ON_FILTER = new IntentFilter(Intent.ACTION_SCREEN_ON);
    public static final IntentFilter SCREEN_OFF_FILTER = new IntentFilter(Intent.ACTION_SCREEN_OFF);
    public static final IntentFilter BLUETOOTH_HEADSET_FILTER = new IntentFilter(
            BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);


    /**
     * Several paths need this to be an Activity: danmaku setup, restoring the window after full
     * screen, and the window-focus checks before auto-resume. The receiver and the audio manager
     * use the application context instead.
     */
    public Context context;

    /**
     * Created once in setPlayerParams and kept across core switches. clearStatData zeroes its
     * fields but never replaces the object, and destroy does not null it.
     */
    public PlaybackReport statistics;//播放统计数据
    /**
     * Assigned only through setPlayerParams. Most listener callbacks dereference params.callback
     * directly, so events arriving before that call would throw.
     */
    public PlayerConfig.PlayerConfigImpl params;//播放需要的基础参数

    /**
     * Built in setPlayerParams only when null, so a core fallback reuses the same view after
     * closePlayer. destroy is the only place that nulls it.
     */
    public PlayerView playerCore = null;//MediaPlayerCore

    // 已尝试过的播放内核标记
    public int errorFlags = 0;

    public ScreenStateManager fullScreenController;//全屏点击事件，大小屏切换
    public DanmakuManager danmaku;
    public PlayerLogger dataTracker; //数据追踪器
    /**
     * Stored from onAudioSessionId and passed again to the callback on every resumePlayback while
     * it is non-zero.
     */
    public int audioSessionId;//音频id
    public AudioVisualizer audioVisualizer;//音频可视化
    public MediaInfo extractor;
    /**
     * Kept current by headsetReceiver's screen on/off branches; plug-in and Bluetooth-connect
     * resumes are allowed only while it is true.
     */
    public boolean screenOn = true;//屏幕是否是亮起的

    /**
     * Fetched lazily on the first startPlayback. If MediaUtils.getCodecInfo throws, it stays null
     * and the next start tries again.
     */
    public Pair<String, String> codecInfo;
    /**
     * Filled by onInfo from an UnsupportedFormatException message reported by core type 1004 or
     * 1008.
     */
    public String unsupportedFormat;
    /**
     * Set when a transient focus loss interrupts audio-only or video-to-audio playback, and
     * consumed by the next focus gain so that only playback paused this way is resumed
     * automatically.
     */
    public boolean resumeOnFocus = false;
    public HandlerCallback sourceHolder;

    /**
     * Last value reported through onBoxParsed; the shown code only stores it.
     */
    public VideoInfo trackInfo;

    /**
     * Created only when params.orientationOpen is set, with subtitleListener as its callback. It
     * is paused on every setPlayerParams, resumed in onQualityChanged, and paused then dropped in
     * destroy.
     */
    public OrientationManager subtitleLoader;

    /**
     * Rebuilt on each requestAudioFocus and nulled by dismissAudioFocus, so at most one focus
     * listener is registered at a time.
     */
    public AudioFocusHelper audioFocusHelper;
    /**
     * Created lazily in onVolumeChanged. While it is null, onBufferingUpdate passes raw progress
     * straight to the callback.
     */
    public BufferedProgressHandler bufferedProgressHandler;

    /**
     * The new PlayerLogger becomes the one global log output, and any earlier output reference is
     * cleared first. Logger holds it only weakly, so the dataTracker field is what keeps it alive
     * until destroy nulls it.
     */
    public PlayerManager(Context context) {
        this.context = context;
        PlayerLogger logger = dataTracker = new PlayerLogger();//数据追踪器
        WeakReference<LogOutput> outputRef = Logger.outputRef;
        if (outputRef != null) {
            outputRef.clear();
            Logger.outputRef = null;
        }
        Logger.outputRef = new WeakReference<>(logger);
    }

    /**
     * Teardown order matters. stopDanmaku runs while playerCore still exists so it can remove
     * danmakuContinueTask from the core's queue. The core is closed before audio focus and the
     * receiver are released, and the global logger reference is cleared last so the earlier steps
     * can still log.
     */
    public void destroy() {
        Logger.verbose(TAG, "destroy");

        // Unlike stopBufferedProgress, this also removes tickRunnable, so neither runnable of the
        // handler is left posted.
        BufferedProgressHandler progressHandler = bufferedProgressHandler;
        if (progressHandler != null) {
            Logger.debug("QT_SDKBufferedProgressHandler", "release mLastProgress=" + progressHandler.lastProgress);
            progressHandler.reset();
            progressHandler.handler.removeCallbacks(progressHandler.progressRunnable);
            progressHandler.handler.removeCallbacks(progressHandler.tickRunnable);
        }
        stopDanmaku();

        ScreenStateManager screenManager = fullScreenController;
        if (null != screenManager) {
            Logger.verbose(ScreenStateManager.TAG, "destroyFullScreenView isFullScreen=" + screenManager.isFullScreen());
            // Leaving full screen: the container is emptied and hidden,
            // FLAG_FULLSCREEN (1024) is cleared, and the orientation goes back to sensor portrait
            // (7). This happens only when the container was swapped for full screen.
            if (screenManager.isFullScreen()) {
                // The full-screen controller carries its own manager reference, and the restore
                // reads that manager's params rather than this.params.
                PlayerManager manager = screenManager.player;
                if (manager != null) {
                    PlayerConfig.PlayerConfigImpl managerParams = manager.params;
                    if (managerParams != null && managerParams.playerContainerChange) {
                        ViewGroup container = managerParams.fullContainer;
                        if (container != null) {
                            container.removeAllViews();
                            screenManager.player.params.fullContainer.setVisibility(View.GONE);
                        }
                        ((Activity) screenManager.context).getWindow().clearFlags(1024);
                        ((Activity) screenManager.context).setRequestedOrientation(7);
                    }
                }
            }
            // Dropped whether or not the screen was full, so a later setPlayerParams builds a new
            // controller.
            fullScreenController = null;
        }

        Logger.verbose(TAG, "performDestroy");
        PlayerView core = playerCore;
        if (core != null) {
            Logger.verbose("QT_MediaPlayerCore", "destroy");
            Logger.verbose("QT_MediaPlayerCore", "removeControllerView");
            // The renderer's view is detached through holder.config before config is cleared in
            // the next block. It is removed and destroyed only when both renderer and config are
            // present.
            RendererHolder holder = core.controllerWrapper;
            if (holder != null) {
                Logger.verbose(RendererHolder.TAG, "remove");
                VideoRenderer controllerView = holder.renderer;
                if (controllerView != null && holder.config != null) {
                    View view = controllerView.getView();
                    if (view != null) {
                        holder.config.removeView(view);
                    }
                    holder.renderer.destroy();
                    holder.renderer = null;
                }
            }
            // Re-reads the wrapper and clears its config even when no renderer was attached, then
            // detaches the holder from the core.
            RendererHolder currentHolder = core.controllerWrapper;
            if (currentHolder != null) {
                Logger.verbose(RendererHolder.TAG, "destroy");
                currentHolder.config = null;
                core.controllerWrapper = null;
            }
            // The same 12291-then-4097 dispatch pair also brackets the resume and selectTrack work
            // in startPlayback; here it brackets closePlayer.
            StateMachine stateMachine = core.stateMachine;
            if (stateMachine != null) {
                stateMachine.dispatch(12291);
            }
            core.closePlayer();
            StateMachine stateMachine2 = core.stateMachine;
            if (stateMachine2 != null) {
                stateMachine2.dispatch(4097);
            }
            // Passing null to removeCallbacksAndMessages clears every pending message and runnable
            // on the core's handler, so nothing queued runs against a closed player.
            Handler handler = core.messageHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            // A failure while removing child views is logged and swallowed so that teardown
            // continues.
            try {
                core.removeAllViews();
            } catch (Exception e) {
                Logger.error("QT_MediaPlayerCore", "removeAllViews error=" + e.toString());
            }
            core.callback = null;
            playerCore = null;
        }
        // Resetting to zero lets the next setPlayerParams clear the full container again and
        // starts the core fallback chain in onInfo from scratch.
        errorFlags = 0;

        dismissAudioFocus();
        Logger.verbose(TAG, "unregisterReceiver");
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example when destroy runs twice or before setPlayerParams. That case is ignored
        // here.
        try {
            context.getApplicationContext().unregisterReceiver(headsetReceiver);
        } catch (Exception ignored) {
        }

        sourceHolder = null;

        // Zeroes the report's counters but keeps the PlaybackReport object itself.
        clearStatData();

        OrientationManager orientationManager = subtitleLoader;
        if (orientationManager != null) {
            orientationManager.onPause();
            subtitleLoader = null;
        }

        // The platform Visualizer is released and cleared before the holder is dropped, so the
        // audio session capture does not outlive the manager.
        AudioVisualizer visualizerHolder = audioVisualizer;
        if (visualizerHolder != null) {
            Visualizer visualizer = visualizerHolder.visualizer;
            if (visualizer != null) {
                visualizer.release();
                visualizerHolder.visualizer = null;
            }
            audioVisualizer = null;
        }

        extractor = null;

        // The logger is dropped and the global weak reference cleared, so Logger no longer writes
        // into this manager's tracker.
        dataTracker = null;
        WeakReference<LogOutput> outputRef = Logger.outputRef;
        if (outputRef != null) {
            outputRef.clear();
            Logger.outputRef = null;
        }

    }

    // 处理dismissAudioFocus逻辑
    public final void dismissAudioFocus() {
        Logger.verbose(TAG, "dismissAudioFocus");
        // Focus is abandoned with the same listener object it was requested with. The helper is
        // then emptied and dropped, so requestAudioFocus always starts from a new helper.
        AudioFocusHelper helper = audioFocusHelper;
        if (helper != null) {
            // 取消AudioFocus对象
            AudioManager audioManager = helper.audioManager;
            if (audioManager != null) {
                AudioManager.OnAudioFocusChangeListener listener = helper.focusChangeListener;
                if (listener != null) {
                    audioManager.abandonAudioFocus(listener);
                }
            }
            helper.audioManager = null;
            helper.focusChangeListener = null;
            helper.callback = null;
        }
        audioFocusHelper = null;
    }

    // surface 变化回调
    @Override
    public void onRelease() {
        Logger.debug(TAG, "surfaceChanged");
        // The full-screen controller recomputes its layout before the outside callback hears about
        // the change.
        if (null != fullScreenController) {
            fullScreenController.onSurfaceChanged();
        }
        PlayerListener callback = params.callback;
        if (callback != null) {
            callback.onRelease();
        }
    }

    // 目前的播放进度
    public int getCurrentPosition() {
        // Returns 0 when no core exists yet or after destroy.
        if (playerCore != null) {
            return playerCore.getCurrentPosition();
        }
        return 0;
    }

    // 获取播放器类型
    public int getPlayerType() {
        Logger.verbose(TAG, "getPlayerType");
        // Returns -1 without a core, so comparisons against 1004 or 1008 in onInfo and
        // onSurfaceChanged match no core type.
        return (null != playerCore) ? playerCore.getPlayerType() : -1;
    }

    // 获取上一个播放状态
    public int getPrevState() {
        Logger.verbose(TAG, "getPrevState");
        return (null != playerCore) ? playerCore.getPrevState() : -1;
    }

    //判断播放源是否是网络源
    public boolean isNetworkSource() {
        // Only the first URL is checked. An empty array, a null URL list or a scheme-less path
        // such as a plain file path counts as not networked.
        if (null != params && null != params.urls && params.urls.length != 0) {
            Uri localUri = Uri.parse(params.urls[0]);
            if (localUri != null && localUri.getScheme() != null) {
                return MediaUtils.isNetworkScheme(localUri.getScheme());
            }
        }
        return false;
    }


    // 判断视频是否正在播放
    public boolean isPlaying() {
        // Reads the inner player directly; false when there is no core or no player yet.
        PlayerView core = playerCore;
        if (core != null) {
            MediaPlayer2 player = core.player;
            if (player != null && player.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    //判断是否为WebView播放
    public boolean isWebView() {
        Logger.verbose(TAG, "isWebViewPlay");
        PlayerView core = playerCore;
        if (core != null) {
            Logger.verbose("QT_MediaPlayerCore", "isWebViewPlay");
            // True only for an ApolloPlayer core. requestAudioFocus then creates no focus helper,
            // and onInfo skips core switching.
            if (core.player instanceof ApolloPlayer) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used on error paths: it resets progress and stops progressRunnable but, unlike destroy,
     * leaves tickRunnable posted.
     */
    public final void stopBufferedProgress() {
        BufferedProgressHandler progressHandler = bufferedProgressHandler;
        if (progressHandler != null) {
            Logger.debug("QT_SDKBufferedProgressHandler", "playerError mLastProgress=" + progressHandler.lastProgress);
            progressHandler.reset();
            progressHandler.handler.removeCallbacks(progressHandler.progressRunnable);
        }
    }

    // 刷新控制栏
    public final void refreshControls() {
        PlayerView core = playerCore;
        if (core != null && core.getControllerView() != null) {
            core.getControllerView().invalidate();
        }
    }

    // 重新开始缓冲进度
    public final void startProgressTimer() {
        // Restarts the buffered progress display from 0; does nothing when the handler was never
        // created.
        BufferedProgressHandler progressHandler = bufferedProgressHandler;
        if (progressHandler != null) {
            progressHandler.updateProgress(0.0F);
        }
    }

    // 开始播放
    public void startPlayback() {
        // Requires setPlayerParams to have run, since params and playerCore are dereferenced
        // without checks. The steps are: set the source, set headers, start subtitle parsing,
        // resume and position the player, reset the controller, then stamp the prepare start time.
        Logger.verbose(TAG, "play");

        // 设置播放路径
        if (params.playerType != 1003) {
            playerCore.setMediaUrl(params.urls);
        } else {
            File cryptSource = new File(params.urls[0]);
            if (cryptSource.exists() && MediaUtils.isEncryptedFile(params.urls[0], context)) {
                String localProxySource = Uri.fromFile(cryptSource).getPath();
                // The proxy URL goes into a new one-element extraUrls array and params.urls is
                // left alone, so isNetworkSource and error handling still see the original file
                // path.
                params.extraUrls = new String[1];
                VideoInfo info = MediaUtils.getVideoInfo(params, this, true);
                // The proxy's pure_audio_mode flag follows params.pureAudioMode but is forced to 0
                // when the video info reports audioLen below 1. For example, pure audio mode with
                // audioLen 0 sends 0.
                int pureAudio = params.pureAudioMode ? 1 : 0;
                if (params.playerType == 1003 && info.audioLen < 1) {
                    pureAudio = 0;
                }
                // Uri.fromFile(...).getPath() normally yields the file's path; the raw URL is used
                // only if that comes back empty. The path is added to ProxyServer.servedPaths
                // before the server starts.
                String source = TextUtils.isEmpty(localProxySource) ? params.urls[0] : localProxySource;
                ProxyServer.servedPaths.add(source);
                // 通过本地代理解密播放
                params.extraUrls[0] = "http://127.0.0.1:59999?type=decrypt&path=" + Uri.encode(source)
                        + "&" + "pure_audio_mode" + "=" + pureAudio;
                // The core is given the proxy URL before the proxy server starts.
                playerCore.setMediaUrl(params.extraUrls);
                ProxyServer.getInstance().start();
            } else {
                playerCore.setMediaUrl(params.urls);
            }
        }

        playerCore.setHttpHeaders(params.httpHeaders);

        // A "start" subtitle_parse event is sent only when a subtitle path is set; onError sends
        // the matching "result" event.
        String originPath = params.ccUrl;
        if (!TextUtils.isEmpty(originPath)) {
            AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("subtitle_parse");
            event.put("type", "start");
            event.put("source_path", originPath);
            event.put("suffix", MediaUtils.getSuffix(originPath));
            event.send();
        }

        // 设置字幕文件
        PlayerView subtitleCore = this.playerCore;
        Logger.verbose("QT_MediaPlayerCore", "addTimedTextSource path=" + originPath);
        // Any parse thread from an earlier source is interrupted and subtitleInfo is cleared even
        // when the new path is empty, so a source without subtitles starts with none.
        Thread subtitleThread = subtitleCore.subtitleThread;
        if (subtitleThread != null) {
            subtitleThread.interrupt();
            subtitleCore.subtitleThread = null;
        }
        subtitleCore.subtitleInfo = null;
        if (!TextUtils.isEmpty(originPath)) {
            SubtitleParseThread parseThread = new SubtitleParseThread(originPath, subtitleCore);
            subtitleCore.subtitleThread = parseThread;
            try {
                // The parser runs as a daemon thread. An IllegalThreadStateException from start is
                // printed and playback goes on without subtitles.
                parseThread.setDaemon(true);
                subtitleCore.subtitleThread.start();
            } catch (IllegalThreadStateException e) {
                e.printStackTrace();
            }
        }
        playerCore.requestFocus();

        PlayerView core = this.playerCore;
        // params.position is what the player receives through selectTrack after resume and, for a
        // MediaCorePlayer, after its render holder is reset.
        int position = params.position;
        Logger.verbose("QT_MediaPlayerCore", "play msec=" + position);
        StateMachine stateMachine = core.stateMachine;
        if (stateMachine != null) {
            stateMachine.dispatch(12291);
        }
        MediaPlayer2 player = core.player;
        if (player != null) {
            player.resume();
            if (core.player instanceof MediaCorePlayer) {
                MediaCorePlayer corePlayer = (MediaCorePlayer) core.player;
                Logger.verbose(corePlayer.tag, "resetHolderSize");
                RendererHolder renderHolder = corePlayer.renderHolder;
                if (renderHolder != null) {
                    renderHolder.reset();
                }
            }
            core.player.selectTrack(position);
        }
        StateMachine stateMachine2 = core.stateMachine;
        if (stateMachine2 != null) {
            stateMachine2.dispatch(4097);
        }

        // The controller view is reset before the 12289 dispatch, so the controls start from a
        // clean state for the new source.
        if (core.getControllerView() != null) {
            core.getControllerView().reset();
        }
        Logger.verbose("QT_MediaPlayerCore", "startPlay");
        StateMachine stateMachine3 = core.stateMachine;
        if (stateMachine3 != null) {
            stateMachine3.dispatch(12289);
        }

        // Reads params with null checks here, although params was already dereferenced above.
        playerCore.setPureAudioMode(params != null && params.pureAudioMode);
        // prepareStartTime is the base that the transfer-start, prepared and first-frame timings
        // later subtract from.
        markPrepareStart();
        if (params != null && null != params.callback) {
            // Reports the current core type to the outside callback at the start of every
            // playback.
            params.callback.onTimeout(getPlayerType());
        }
        if (codecInfo == null) {
            try {
                codecInfo = MediaUtils.getCodecInfo();
            } catch (Exception e) {
                Logger.error(TAG, "media codec error=" + e.toString());
            }
        }
    }

    // 暂停播放
    public void pausePlayback() {
        // Dispatches 12291 on the core, then lets toggleDanmaku pause or resume the overlay from
        // the core's current state.
        Logger.verbose(TAG, "playerPause");
        PlayerView core = playerCore;
        if (core != null) {
            Logger.verbose("QT_MediaPlayerCore", "pause");
            StateMachine stateMachine = core.stateMachine;
            if (stateMachine != null) {
                stateMachine.dispatch(12291);
            }
        }

        toggleDanmaku();

        // Focus is given up only for ordinary video playback. In pure audio or video-to-audio mode
        // the helper stays registered, so a later focus gain can still reach onPhoneStateChanged
        // and resume through resumeOnFocus.
        if (params == null || (!params.pureAudioMode && !params.videoToAudio)) {
            dismissAudioFocus();
        }
    }

    // 续播
    public void resumePlayback() {
        // Dispatches 12290 on the core, syncs danmaku with the new state, takes audio focus again,
        // and replays a known audio session id to the callback.
        Logger.verbose(TAG, "playerStart");
        PlayerView core = playerCore;
        if (core != null) {
            Logger.verbose("QT_MediaPlayerCore", "start");
            StateMachine stateMachine = core.stateMachine;
            if (stateMachine != null) {
                stateMachine.dispatch(12290);
            }
        }
        toggleDanmaku();
        requestAudioFocus();
        if (null != params && null != params.callback) {
            if (audioSessionId != 0) {
                params.callback.onAudioSessionId(audioSessionId);
            }
        }
    }

    public final void requestAudioFocus() {
        // Dismissing first means a repeated request never leaves an older listener registered
        // alongside the new one.
        Logger.verbose(TAG, "requestAudioFocus");
        dismissAudioFocus();
        if (null == audioFocusHelper) {
            // A web-view core gets no helper, so no focus request is made for it.
            if (!isWebView()) {
                audioFocusHelper = new AudioFocusHelper(this);
            }
        }
        AudioFocusHelper helper = audioFocusHelper;
        if (helper != null && context != null) {
            Context applicationContext = context.getApplicationContext();
            if (helper.focusChangeListener == null) {
                helper.focusChangeListener = new AudioFocusListener(helper);
            }
            if (helper.audioManager == null && applicationContext != null) {
                // The literal "audio" is the value of Context.AUDIO_SERVICE.
                helper.audioManager = (AudioManager) applicationContext.getApplicationContext().getSystemService("audio");
            }
            AudioManager audioManager = helper.audioManager;
            if (audioManager != null) {
                // 音乐流，长期获取焦点
                audioManager.requestAudioFocus(helper.focusChangeListener, 3, 1);
            }
        }
    }

    // 保存准备预览开始的时间
    public final void markPrepareStart() {
        Logger.verbose(TAG, "statPrepare");
        // elapsedRealtime is monotonic and includes deep sleep, so wall-clock changes do not skew
        // the later timing differences.
        PlaybackReport report = statistics;
        if (report != null) {
            report.prepareStartTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onError(MediaError result) {
        // Sends the "result" half of the subtitle_parse analytics pair begun in startPlayback.
        // Numeric fields are sent as strings, and the suffix is derived from the result's source
        // path.
        AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("subtitle_parse");
        event.put("type", "result");
        event.put("source_path", result.sourcePath);
        event.put("mime_type", result.mimeType);
        event.put("suffix", MediaUtils.getSuffix(result.sourcePath));
        event.put("used_time", String.valueOf(result.usedTime));
        event.put("status", String.valueOf(result.status));
        event.put("msg", result.msg);
        event.put("subtitle", result.subtitle);
        event.send();
    }

    //设置播放器布局尺寸大小
    public void setVideoAreaSize(int w, int h) {
        // Does nothing until the core has a player. After that, the core view and the inner player
        // each get their own w by h LayoutParams, and the inner player also gets gravity 17.
        Logger.verbose(TAG, "setVideoAreaSize w=" + w + " h=" + h);
        PlayerView core = playerCore;
        if (core != null) {
            Logger.verbose("QT_MediaPlayerCore", "setVideoAreaSize w=" + w + " h=" + h);
            if (core.player != null) {
                core.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
                layoutParams.gravity = 17;
                layoutParams.width = w;
                layoutParams.height = h;
                core.player.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onSeekComplete() {
        Logger.verbose(TAG, "onSeekComplete");
        // Forwarded unchanged; params must be non-null here.
        PlayerListener callback = params.callback;
        if (callback != null) {
            callback.onSeekComplete();
        }
    }

    @Override
    public void onVolumeChanged(int playerType) {
        // Creates the progress handler lazily, at most once. That happens only when the config did
        // not ask for core-side buffer progress and the player is buffering at this moment;
        // otherwise buffer updates go raw to the callback.
        Logger.debug(TAG, "onPlayerCoreCreated coreType=" + playerType);
        if (bufferedProgressHandler == null && !params.needCoreBuffProg) {
            MediaPlayer2 player = playerCore.player;
            if (player != null && player.isBuffering()) {
                bufferedProgressHandler = new BufferedProgressHandler(
                        playerCore.getHandler(), this, getPlayerType());
            }
        }
    }

    @Override
    public void onPrepared() {
        // Marks the start of a stall. It stamps stallStartTime and classifies the stall as manual
        // or automatic, resets buffered progress to 0, and pauses danmaku while the core is in
        // state 3.
        Logger.verbose(TAG, "onMediaInfoBufferingStart");
        if (playerCore == null) {
            return;
        }
        PlaybackReport report = statistics;
        if (report != null) {
            report.stallStartTime = SystemClock.elapsedRealtime();
            long position = report.player.getCurrentPosition();
            long seekPosition = report.seekPosition;
            // 拖动附近发生的缓冲记为手动卡顿
            if (seekPosition != -1L && (seekPosition - 4000L <= position && position <= seekPosition + 4000L)) {
                report.stallType = 1;
                Logger.verbose(PlaybackReport.TAG, "onMediaInfoBufferingStart mNumManu = " + report.manualStallCount);
            } else {
                report.stallType = 0;
                Logger.verbose(PlaybackReport.TAG, "onMediaInfoBufferingStart mNumAuto = " + report.autoStallCount);
            }
        }
        BufferedProgressHandler progressHandler = bufferedProgressHandler;
        if (progressHandler != null) {
            Logger.debug("QT_SDKBufferedProgressHandler", "bufferingStart mLastProgress=" + progressHandler.lastProgress);
            Logger.debug("QT_SDKBufferedProgressHandler",
                    "start mLastProgress=" + progressHandler.lastProgress + "--progress=" + 0.0F);
            progressHandler.updateProgress(0.0F);
        }
        PlayerListener callback = params.callback;
        if (callback != null) {
            callback.onPrepared();
        }
        // The overlay is paused only when the core reports state 3, matching the resume in
        // onBufferingStart.
        if (danmaku != null && playerCore.getCurrState() == 3) {
            DanmakuManager manager = danmaku;
            Logger.debug(manager.TAG, "onMediaInfoBufferingStart");
            DanmakuController controller = manager.danmakuPresenter;
            if (controller != null) {
                controller.pauseDanmaku();
            }
        }
    }

    @Override
    public void onBufferingStart() {
        // Ends a stall. The elapsed time since stallStartTime goes into the auto or manual totals
        // chosen by stallType, the progress handler is marked finished, the callback is told, and
        // danmaku resumes if the core is in state 3.
        Logger.verbose(TAG, "onMediaInfoBufferingEnd");
        if (playerCore == null) {
            return;
        }
        PlaybackReport report = statistics;
        if (report != null) {
            // Only a recorded start is counted. Example: a start stamped at 10000 ms and an end at
            // 11500 ms add 1500 to autoStallTime and 1 to autoStallCount when stallType is 0. A
            // second end with no new start adds nothing.
            if (report.stallStartTime > 0L) {
                long stallTime = SystemClock.elapsedRealtime() - report.stallStartTime;
                if (report.stallType == 0) {
                    report.autoStallCount += 1L;
                    report.autoStallTime += stallTime;
                    Logger.verbose(PlaybackReport.TAG, "onMediaInfoBufferingEnd mTmAuto = " + report.autoStallTime);
                } else {
                    report.manualStallCount += 1L;
                    report.manualStallTime += stallTime;
                    Logger.verbose(PlaybackReport.TAG, "onMediaInfoBufferingEnd mTmManu = " + report.manualStallTime);
                }
                report.stallStartTime = 0L;
            }
            // Cleared even without a recorded stall, so the next stall counts as manual only if
            // another seek happens first.
            report.seekPosition = -1L;
        }
        BufferedProgressHandler progressHandler = bufferedProgressHandler;
        if (progressHandler != null) {
            Logger.debug("QT_SDKBufferedProgressHandler", "bufferingEnd mLastProgress=" + progressHandler.lastProgress);
            // finished=true stops onBufferingUpdate from remapping progress into the 80–100 band.
            // Zeroing transferredBytes restarts the byte-based estimate in onPlayStateChanged.
            progressHandler.finished = true;
            progressHandler.transferredBytes = 0L;
            progressHandler.reset();
        }
        PlayerListener callback = params.callback;
        if (callback != null) {
            callback.onBufferingStart();
        }
        if (danmaku != null && playerCore.getCurrState() == 3) {
            DanmakuManager manager = danmaku;
            Logger.debug(manager.TAG, "onMediaInfoBufferingEnd");
            DanmakuController controller = manager.danmakuPresenter;
            if (controller != null) {
                controller.resumeDanmaku();
            }
        }
    }

    @Override
    public void onRestart() {
        // Forwarded unchanged; params must be non-null here.
        Logger.verbose(TAG, "onPlayerPlay");
        PlayerListener callback = params.callback;
        if (callback != null) {
            callback.onRestart();
        }
    }

    @Override
    public void onTick() {
        // Forwards the event, then releases audio focus under the same video-mode rule as
        // pausePlayback.
        Logger.verbose(TAG, "onPlayerPause");
        PlayerListener callback = params.callback;
        if (callback != null) {
            callback.onTick();
        }
        if (params == null || (!params.pureAudioMode && !params.videoToAudio)) {
            dismissAudioFocus();
        }
    }

    @Override
    public void onBufferUpdate(int position, int prevPosition) {
        // Accounts for a seek. The span played since the last start point is added to playedTime,
        // the seek target becomes the new start point and is remembered for stall classification,
        // and progress, danmaku and the callback are updated.
        Logger.verbose(TAG, "onSeekTo position=" + position + " prevPosition=" + prevPosition);
        PlaybackReport report = statistics;
        if (report != null) {
            Logger.debug(PlaybackReport.TAG, "onSeekTo position = " + position + " prevPosition=" + prevPosition);
            // Also stored as seekPosition, so a stall starting within 4000 ms of this target
            // counts as manual in onPrepared.
            long seekPosition = report.seekPosition = position;
            long startPos = report.startPos;
            // Example: startPos 50000 and a seek away from prevPosition 65000 adds |65000 - 50000|
            // = 15000. With startPos 0, prevPosition itself is added, which is the same amount.
            if (startPos != 0L) {
                report.playedTime = Math.abs(prevPosition - startPos) + report.playedTime;
                Logger.verbose(PlaybackReport.TAG, "onSeekTo mStartPos != 0, mPlayedTime= " + report.playedTime);
            } else {
                report.playedTime += (long) prevPosition;
                Logger.verbose(PlaybackReport.TAG, "onSeekTo mStartPos == 0, mPlayedTime= " + report.playedTime);
            }
            report.startPos = seekPosition;
        }
        BufferedProgressHandler progressHandler = bufferedProgressHandler;
        if (progressHandler != null) {
            Logger.debug("QT_SDKBufferedProgressHandler", "seek mLastProgress=" + progressHandler.lastProgress);
            // Buffer progress restarts from 0 after each seek.
            progressHandler.reset();
            progressHandler.updateProgress(0.0F);
        }

        DanmakuManager manager = danmaku;
        if (manager != null) {
            // Danmaku jumps to the new position, told whether playback is currently running so it
            // knows whether to continue drawing.
            manager.seek(position, isPlaying());
        }
        PlayerListener callback = params.callback;
        if (callback != null) {
            callback.onBufferUpdate(position, prevPosition);
        }
    }


    public final void clearStatData() {
        // Returns every report field to its starting value, with seekPosition -1 meaning no
        // pending seek. Runs on destroy and before each core switch in onInfo, so the new core's
        // timings start clean.
        Logger.verbose(TAG, "clearStatData");
        PlaybackReport report = statistics;
        if (report != null) {
            report.startPos = 0L;
            report.playedTime = 0L;
            report.autoStallTime = 0L;
            report.autoStallCount = 0L;
            report.manualStallTime = 0L;
            report.manualStallCount = 0L;
            report.seekPosition = -1L;
            report.prepareStartTime = 0L;
            report.stallStartTime = 0L;
            report.stallType = 0;
            report.transferStartTime = 0L;
            report.preparedTime = 0L;
            report.firstFrameTime = 0L;
            report.scheme = null;
            report.isNetwork = false;
            report.moovSize = 0L;
            report.available = 0L;
            report.snifferFlag = 0;
        }
    }

    /**
     * 开始弹幕
     */
    public final void startDanmaku() {
        // Sets up the danmaku overlay: it builds a manager and a controller bound to the player
        // view and activity views, starts the timer and model, shows or hides the overlay
        // according to DanmakuManager.IS_OPEN, and finally matches pause or resume to the core
        // state.
        Logger.verbose(TAG, "onDanmakuContinue");
        // The new manager is stored in danmaku before the surface-type and movie-id checks. If
        // those checks fail, the field stays non-null with no presenter, and later calls do
        // nothing until stopDanmaku clears it.
        if (danmaku == null && null != playerCore && context instanceof Activity) {
            DanmakuManager manager = new DanmakuManager();
            danmaku = manager;
            PlayerConfig.PlayerConfigImpl config = params;
            PlayerView core = playerCore;
            Context activityContext = context;
            Logger.debug(manager.TAG, "danmakuStart");
            manager.player = core;
            // Setup goes ahead only when the core's surface type is not 1 and the config carries a
            // movie id.
            if (core != null && core.getSurfaceType() != 1 && config != null && !TextUtils.isEmpty(config.movieId)) {
                PlayerView view = manager.player;
                String danmakuId = config.movieId;
                String danmakuExtra = config.mediaSource;
                manager.context = activityContext;
                manager.player = view;
                manager.movieId = danmakuId;
                manager.tipsTarget = this;
                DanmakuController controller = new DanmakuController();
                manager.danmakuPresenter = controller;
                Context controllerContext = controller.context = manager.context;
                controller.player = view;
                controller.listener = manager;
                // The danmaku view is looked up inside the player view. Without it, the presenter
                // is discarded and no DanmakuTimer is created.
                ZGDanmakuView danmakuView = view.findViewById(R.id.danmaku_view);
                controller.danmakuView = danmakuView;
                boolean initialized;
                if (danmakuView == null) {
                    initialized = false;
                } else {
                    danmakuView.setZOrderMediaOverlay(true);
                    Activity activity = (Activity) controllerContext;
                    // The input panel, edit text and send button are looked up in the activity
                    // layout, while the toggle and input buttons come from the player view.
                    controller.inputPanel = activity.findViewById(R.id.damaku_et_view);
                    (controller.inputEdit = (EditText) activity.findViewById(R.id.damaku_et))
                            .addTextChangedListener(controller.textWatcher);
                    controller.inputEdit.setOnEditorActionListener(controller.editorActionListener);
                    controller.toggleButton = (ImageView) controller.player.findViewById(R.id.danmaku_btn);
                    ImageView inputButton = controller.player.findViewById(R.id.danmaku_input);
                    // These DanmakuConfig limits are static fields, so the -1 values apply to
                    // every danmaku instance in the process.
                    DanmakuConfig.scrollMaxCount = -1;
                    DanmakuConfig.topMaxCount = -1;
                    DanmakuConfig.bottomMaxCount = -1;
                    DanmakuConfig.specialMaxCount = -1;
                    controller.danmakuView.setLines(10);
                    controller.danmakuView.setLeading(0.0F);
                    controller.danmakuView.setLineHeight(18.0F);
                    controller.danmakuView.setDanmakuCountListener(controller.engineCallback);
                    // The tips task runs once, 1000 ms later, on DanmakuController's shared static
                    // handler.
                    DanmakuController.handler.postDelayed(new DanmakuTipsTask(manager), 1000L);
                    // The controller listens for global layout changes on the window's decor view.
                    // Registration happens only while the observer is alive, and exceptions are
                    // printed and ignored.
                    View decorView = controller.rootView = ((Activity) controller.context).getWindow().getDecorView();
                    try {
                        if (decorView.getViewTreeObserver().isAlive()) {
                            controller.rootView.getViewTreeObserver().addOnGlobalLayoutListener(controller);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    controller.initialized = true;
                    initialized = true;
                }
                if (!initialized) {
                    manager.danmakuPresenter = null;
                } else {
                    // The timer receives the movie id and the config's mediaSource only after the
                    // controller initialized successfully.
                    manager.danmTimer = new DanmakuTimer(manager.context, danmakuId, manager, danmakuExtra);
                }
                // Start sequence: mark started, start the controller, start the model, then show
                // or hide the overlay by the static IS_OPEN switch.
                DanmakuController startedController = manager.danmakuPresenter;
                if (startedController != null) {
                    startedController.started = true;
                    Logger.debug(manager.TAG, "onStart");
                    DanmakuController currentController = manager.danmakuPresenter;
                    if (currentController != null) {
                        currentController.startDanmaku();
                    }
                    manager.startModel();
                    Logger.debug(manager.TAG, "onStart usedCache = " + manager.isWaittingForNet);
                    if (DanmakuManager.IS_OPEN) {
                        Logger.debug(manager.TAG, "onOpen");
                        manager.isStarted = true;
                        DanmakuController openController = manager.danmakuPresenter;
                        if (openController != null) {
                            openController.showDanmaku();
                        }
                    } else {
                        // Closed state: the draw engine's renderer is hidden, a render is
                        // requested only if waking its worker returns true, and the toggle button
                        // shows the closed icon.
                        Logger.debug(manager.TAG, "onClose");
                        manager.isStarted = false;
                        DanmakuController closeController = manager.danmakuPresenter;
                        if (closeController != null) {
                            Logger.debug(closeController.logTag, "onClose");
                            ZGDanmakuView closeView = closeController.danmakuView;
                            if (closeView != null) {
                                Log.i("ZGDanmaku", "ZGDanmakuView hide");
                                DanmakuEngine drawHandler = closeView.controller;
                                drawHandler.renderer.hidden = true;
                                if (drawHandler.worker.wakeUp()) {
                                    closeView.requestRender();
                                }
                            }
                            closeController.toggleButton.setImageResource(R.drawable.player_danmaku_btn_close);
                        }
                    }
                    // Aligns the danmaku with the player's current position, passing true for the
                    // playing flag.
                    manager.seek(manager.player.getCurrentPosition(), true);
                    boolean show = DanmakuManager.IS_OPEN;
                    Logger.verbose(TAG, "onDanmakuStart isOpen=true isShow=" + show);
                    PlayerConfig.PlayerConfigImpl currentParams = this.params;
                    if (currentParams != null) {
                        PlayerControl control = currentParams.callback;
                        if (control != null) {
                            // The callback gets the current IS_OPEN value as the second screen
                            // flag.
                            control.setScreenFlags(true, show);
                        }
                    }
                    View sendView = ((Activity) activityContext).findViewById(R.id.damaku_send);
                    if (sendView != null) {
                        // Taps on the activity's send view go to manager.sendDanmaku.
                        sendView.setOnClickListener(manager::sendDanmaku);
                    }
                    // Same state mapping as toggleDanmaku: state 4 pauses the overlay, state 3
                    // resumes it, and any other state leaves it as is.
                    PlayerView managerView = manager.player;
                    if (managerView != null && manager.danmakuPresenter != null) {
                        int currState = managerView.getCurrState();
                        if (currState == 4) {
                            manager.danmakuPresenter.pauseDanmaku();
                        } else if (currState == 3) {
                            manager.danmakuPresenter.resumeDanmaku();
                        }
                    }
                }
            }
        }
    }

    /**
     * 停止弹幕
     */
    public final void stopDanmaku() {
        // Stops the controller and the timer, marks the controller stopped, and hides the
        // activity's input panel. A missing panel view throws NullPointerException, which is
        // printed and ignored.
        Logger.verbose(TAG, "danmakuStop");
        DanmakuManager manager = danmaku;
        if (null != manager) {
            Logger.debug(manager.TAG, "danmakuStop");
            Logger.debug(manager.TAG, "onStop");
            DanmakuController controller = manager.danmakuPresenter;
            if (controller != null) {
                controller.stopDanmaku();
            }
            DanmakuTimer task = manager.danmTimer;
            if (task != null) {
                task.stop();
            }
            DanmakuController currentController = manager.danmakuPresenter;
            if (currentController != null) {
                currentController.stopped = true;
            }
            try {
                if (manager.context != null && manager.context instanceof Activity) {
                    ((Activity) manager.context).findViewById(R.id.damaku_et_view).setVisibility(View.GONE);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Clearing the field lets the next startDanmaku build a new manager.
            danmaku = null;
        }
        PlayerView core = playerCore;
        if (core != null) {
            // Any pending danmakuContinueTask posted on the core view is cancelled, so the overlay
            // is not restarted after a stop.
            core.removeCallbacks(danmakuContinueTask);
        }
    }

    /**
     * 切换弹幕播放状态
     */
    public final void toggleDanmaku() {
        // Maps the core state onto the overlay: 4 pauses it, 3 resumes it, other states change
        // nothing. The timer is touched only while danmaku is open and the manager is not waiting
        // for the network.
        Logger.verbose(TAG, "danmakuToggle");
        DanmakuManager manager = danmaku;
        if (manager != null) {
            PlayerView view = manager.player;
            if (view != null) {
                // 按播放器当前状态暂停或恢复弹幕
                int currState = view.getCurrState();
                if (currState == 4) {
                    Logger.debug(manager.TAG, "onPause");
                    DanmakuController controller = manager.danmakuPresenter;
                    if (controller != null) {
                        controller.pauseDanmaku();
                    }
                    if (DanmakuManager.IS_OPEN && !manager.isWaittingForNet) {
                        DanmakuTimer task = manager.danmTimer;
                        if (task != null) {
                            task.pause();
                        }
                    }
                } else if (currState == 3) {
                    Logger.debug(manager.TAG, "onResume");
                    DanmakuController controller = manager.danmakuPresenter;
                    if (controller != null) {
                        controller.resumeDanmaku();
                    }
                    if (DanmakuManager.IS_OPEN && !manager.isWaittingForNet) {
                        DanmakuTimer task = manager.danmTimer;
                        if (task != null) {
                            task.resume();
                        }
                    }
                }
            }
        }
    }

    /**
     * Posted work that simply runs startDanmaku; stopDanmaku removes it from the core view.
     */
    public Runnable danmakuContinueTask = new Runnable() {
        @Override
        public void run() {
            startDanmaku();
        }
    };

    //视频尺寸的变化或者说切换
    @Override
    public void onTrackSelected(int width, int height) {
        // Forwards the new video size, then lets the full-screen controller re-lay out for it.
        Logger.debug(TAG, "onVideoSizeChanged width=" + width + " height=" + height);

        PlayerListener callback = params.callback;
        if (callback != null) {
            callback.onTrackSelected(width, height);
        }
        if (null != fullScreenController) {
            fullScreenController.onSurfaceChanged();
        }
    }

    @Override
    public boolean isLive() {
        // Delegates to the outside callback; false when none is set. params itself must be
        // non-null.
        Logger.verbose(TAG, "isApolloInstall");
        PlayerListener callback = params.callback;
        return callback != null && callback.isLive();
    }

    @Override
    public boolean isPrepared() {
        // Delegates to the outside callback; false when none is set.
        Logger.verbose(TAG, "isVid");
        PlayerListener callback = params.callback;
        return callback != null && callback.isPrepared();
    }

    @Override
    public boolean hasVideo() {
        // Delegates to the outside callback. setPlayerParams and the 1004 branch of onInfo use
        // this to decide core types, and the answer is false without a callback.
        Logger.verbose(TAG, "isExoSoftInstall");
        PlayerListener callback = params.callback;
        return callback != null && callback.hasVideo();
    }

    @Override
    public boolean hasAudio() {
        // Defaults to true before any config is set.
        if (params != null) {
            return params.audioEnabled;
        }
        return true;
    }

    @Override
    public void onRenderedFirstFrame() {
        // Setting the bits of 1001 (0x3e9) makes onInfo's guard (errorFlags & 0x3e9) != 1001 fail,
        // so once a first frame has rendered, errors no longer trigger a core switch.
        Logger.verbose(TAG, "onRenderedFirstFrame");
        errorFlags |= 0x3e9;

        PlaybackReport report = statistics;
        if (report != null) {
            // Example: prepare stamped at 5000 ms and the first frame at 5800 ms give
            // firstFrameTime 800.
            report.firstFrameTime = SystemClock.elapsedRealtime() - report.prepareStartTime;
            Logger.verbose(PlaybackReport.TAG, "onRenderedFirstFrame =  mT3=" + report.firstFrameTime);
        }
        PlayerListener callback = params.callback;
        if (callback != null) {
            callback.onRenderedFirstFrame();
        }
        BufferedProgressHandler progressHandler = bufferedProgressHandler;
        if (progressHandler != null) {
            Logger.debug("QT_SDKBufferedProgressHandler",
                    "renderedFirstFrame mLastProgress=" + progressHandler.lastProgress);
        }
    }

    @Override
    public void onReset() {
        // When video is expected but the core reports no video format, the first audio frame
        // counts as the first frame, which also ends core fallback. Otherwise the event is only
        // forwarded.
        if (playerCore.getVideoFormat() == null && !params.pureAudioMode) {
            Logger.verbose(TAG, "onAudioRenderedFirstFrame video mode but not video");
            onRenderedFirstFrame();
        } else {
            Logger.verbose(TAG, "onAudioRenderedFirstFrame audio mode");
            PlayerListener callback = params.callback;
            if (callback != null) {
                callback.onReset();
            }
        }
    }

    @Override
    public void onAudioSessionId(int sessionId) {
        // In pure audio mode each report creates a new AudioVisualizer for the session.
        // audioVisualizeMode 1 starts it with the flag pair (true, false); any other mode uses
        // (false, true).
        audioSessionId = sessionId;
        Logger.debug(TAG, "onAudioSessionId=" + sessionId);

        if (null != params && params.pureAudioMode) {
            AudioVisualizer visualizer = new AudioVisualizer();
            audioVisualizer = visualizer;
            if (params.audioVisualizeMode == 1) {
                visualizer.start(audioSessionId, true, false, null, this);
            } else {
                visualizer.start(audioSessionId, false, true, null, this);
            }
        }

        if (null != params && null != params.callback) {
            params.callback.onAudioSessionId(sessionId);
        }
    }

    @Override
    public void onCompletion() {
        // Forwards completion, then tears down the danmaku overlay.
        Logger.verbose(TAG, "onCompletion");
        PlayerListener callback = params.callback;
        if (callback != null) {
            callback.onCompletion();
        }
        stopDanmaku();
    }

    @Override
    public void onQualityChanged(int startPos) {
        // Handles the prepared point. startPos is set from the reported position, playedTime is
        // reset, and preparedTime becomes the time elapsed since markPrepareStart. Danmaku starts
        // here only in full screen, and orientation tracking resumes.
        Logger.verbose(TAG, "onPrepared");
        PlayerListener callback = params.callback;
        if (callback != null) {
            callback.onQualityChanged(startPos);
        }

        // stat statistics
        PlaybackReport report = statistics;
        if (report != null) {
            report.startPos = startPos;
            report.playedTime = 0L;
            report.preparedTime = SystemClock.elapsedRealtime() - report.prepareStartTime;
            Logger.verbose(PlaybackReport.TAG, "onPrepared mStartPos = " + report.startPos
                    + " mPlayedTime=" + report.playedTime + " mT2=" + report.preparedTime);
        }

        if (null != fullScreenController && fullScreenController.isFullScreen()) {
            startDanmaku();
        }
        OrientationManager orientationManager = subtitleLoader;
        if (orientationManager != null) {
            orientationManager.onResume();
        }
    }

    @Override
    public void onMoovReaded(long moveReadSize, long available) {
        Logger.verbose(TAG, "onMoovReaded moovSize=" + moveReadSize + "--available=" + available);
        PlaybackReport report = statistics;
        if (report != null) {
            report.moovSize = moveReadSize;
            report.available = available;
        }
        BufferedProgressHandler progressHandler = bufferedProgressHandler;
        if (progressHandler != null) {
            Logger.verbose("QT_SDKBufferedProgressHandler",
                    "moovReaded moovSize=" + moveReadSize + "--available=" + available);
            // onPlayStateChanged resets moovSize to 0 once the moov is exceeded, so a later report
            // can set it again.
            if (progressHandler.moovSize <= 0L) {
                progressHandler.moovSize = moveReadSize;
                if (moveReadSize > 0L) {
                    progressHandler.moovReaded = true;
                }
            }
        }
    }

    @Override
    public void onSniffer(String format, long available) {
        Logger.debug(TAG, "onSniffer brand=" + format + "--available=" + available);
        PlaybackReport report = statistics;
        if (report != null) {
            if (format != null && format.length() > 12
                    && MediaUtils.isEncryptedTag(format.substring(format.length() - 12))) {
                report.snifferFlag = 2;
            }
        }
    }

    @Override
    public void onNoneAvailableExtractor() {
        if (params != null && params.urls != null
                && extractor == null && MetadataRetriever.isFFmpegAvailable()
                && !isNetworkSource()) {
            extractor = MetadataRetriever.getInstance().extractMetadata(params.urls[0]);
        }
    }

    @Override
    public void onTextChanged(boolean isMainLooper, String info) {
        Logger.debug(TAG, "onTransferStart isNetwork=" + isMainLooper + " scheme=" + info);
        PlaybackReport report = statistics;
        if (report != null && report.transferStartTime == 0L) {
            report.transferStartTime = SystemClock.elapsedRealtime() - report.prepareStartTime;
            report.isNetwork = isMainLooper;
            report.scheme = info;
            Logger.debug(PlaybackReport.TAG, "onTransferStart =  mT1=" + report.transferStartTime
                    + " isNetwork=" + isMainLooper + " scheme=" + info);
        }
        PlayerListener callback = params.callback;
        if (callback != null) {
            callback.onTextChanged(isMainLooper, info);
        }
    }

    @Override
    public void onPlayStateChanged(boolean isMainLooper, int bytesTransferred) {
        BufferedProgressHandler progressHandler = bufferedProgressHandler;
        if (progressHandler != null) {
            long transferred = progressHandler.transferredBytes + bytesTransferred;
            progressHandler.transferredBytes = transferred;
            long moovSize = progressHandler.moovSize;
            if (moovSize > 0L) {
                // moov 读取阶段最多占进度的 80%
                if (transferred <= moovSize) {
                    float progress = transferred * 0.8F * 100.0F / moovSize;
                    Logger.verbose("QT_SDKBufferedProgressHandler", "transferBytes progress=" + progress);
                    progressHandler.updateProgress(progress);
                } else {
                    progressHandler.updateProgress(80.0F);
                    progressHandler.moovSize = 0L;
                }
            }
        }
        PlayerListener callback = params.callback;
        if (callback != null) {
            callback.onPlayStateChanged(isMainLooper, bytesTransferred);
        }
    }

    @Override
    public void onLoadingChanged(boolean isMainLooper) {
        // Forwarded unchanged; params must be non-null here.
        Logger.debug(TAG, "onTransferEnd isNetwork=" + isMainLooper);
        PlayerListener callback = params.callback;
        if (callback != null) {
            callback.onLoadingChanged(isMainLooper);
        }
    }

    @Override
    public int getRetryCount() {
        BufferedProgressHandler progressHandler = bufferedProgressHandler;
        if (progressHandler != null) {
            Logger.debug("QT_SDKBufferedProgressHandler", "getProgress mLastProgress=" + progressHandler.lastProgress);
            return (int) progressHandler.lastProgress;
        }
        return 0;
    }

    @Override
    public void onTimeout(int playerType) {
        // Delegates to PlayerEvents.notifyBuffering. startPlayback and onSurfaceChanged call the
        // outside callback's onTimeout instead of this method.
        PlayerEvents.notifyBuffering(this, playerType);
    }

    // 缓冲进度回调
    public void notifyBufferProgress(int progress) {
        PlayerListener callback = params.callback;
        if (callback != null) {
            callback.onBufferingUpdate(progress);
        }
        PlayerView core = playerCore;
        if (core != null && core.getControllerView() != null) {
            core.getControllerView().updateBufferProgress(progress);
        }
    }

    @Override
    public void onBufferingUpdate(int progress) {
        BufferedProgressHandler progressHandler = bufferedProgressHandler;
        if (progressHandler != null) {
            float value = progress;
            Logger.verbose("QT_SDKBufferedProgressHandler", "bufferedProgress mLastProgress="
                    + progressHandler.lastProgress + "--progress=" + value);
            // moov 读取完成后，剩余缓冲映射到 80%~100%
            if (!progressHandler.finished && progressHandler.moovReaded
                    && progressHandler.lastProgress >= 80.0F && value < 100.0F) {
                value = value * 0.19999999F + 80.0F;
                Logger.debug("QT_SDKBufferedProgressHandler", "bufferedProgress progress=" + value);
            }
            progressHandler.updateProgress(value);
        } else {
            // Without a progress handler the raw value goes straight to the callback and is not
            // remapped.
            PlayerListener callback = params.callback;
            if (callback != null) {
                callback.onBufferingUpdate(progress);
            }
        }
    }

    // 网页播放进度
    @Override
    public void onProgress(int second) {
        // This forwarder and the others below it check params and callback for null before use.
        if (null != params && null != params.callback) {
            params.callback.onProgress(second);
        }
    }

    @Override
    public void onRetry() {
        if (null != params && null != params.callback) {
            params.callback.onRetry();
        }
    }

    @Override
    public void onPaused() {
        if (null != params && null != params.callback) {
            params.callback.onPaused();
        }
    }

    @Override
    public void onReplay() {
        if (null != params && null != params.callback) {
            params.callback.onReplay();
        }
    }

    //播放时长改变时回调
    @Override
    public void onPositionChanged(long playedDuration) {
        if (null != params && null != params.callback) {
            params.callback.onPositionChanged(playedDuration);
        }
    }

    @Override
    public void onBoxParsed(VideoInfo info) {
        // Only stored; nothing in the shown code reads it back.
        this.trackInfo = info;
    }

    @Override
    public void onSegmentsLoaded(List<SubtitleCue> cues) {
        if (null != params && null != params.callback) {
            params.callback.onSegmentsLoaded(cues);
        }
    }

    @Override
    public void onSurfaceChanged(boolean hasTracks, TrackGroup2 trackGroups, boolean isVideo) {
        // When a video track change arrives on an ExoPlayer-based core (1004 or 1008), a core
        // switch is reported from the configured type to the actual one, and params.playerType
        // then follows the running core.
        Logger.verbose(TAG, "onTracksChanged");

        if (isVideo) {
            if (params.playerType == 1004 ||
                    params.playerType == 1008) {
                if (statistics != null) {
                    statistics.reportCoreSwitch(context.getApplicationContext(),
                            -2147483646,
                            -2147483646,
                            "Exo decoder changed",
                            params.playerType, getPlayerType(), params);
                }
                params.playerType = getPlayerType();
            }
        }


        PlayerListener callback = params.callback;
        if (callback != null) {
            // The outside callback first gets the current core type through onTimeout, then the
            // track change itself.
            callback.onTimeout(getPlayerType());
            params.callback.onSurfaceChanged(hasTracks, trackGroups, isVideo);
        }

        boolean audioSupported = false;
        VideoInfo videoInfo = MediaUtils.getVideoInfo(params, this, false);
        // The audio check runs only when the video info is missing or shows no audio length and
        // track groups exist. For core types 1004 and 1008, if no fixed track has value true, an
        // UnsupportedAudioFormat switch is reported with the current type on both sides.
        if ((videoInfo == null || videoInfo.audioLen < 1) && trackGroups != null) {
            List<Flag> tracks = trackGroups.fixedTracks;
            if (tracks != null && !tracks.isEmpty()) {
                if (params.playerType == 1004
                        || params.playerType == 1008) {
                    for (Flag track : trackGroups.fixedTracks) {
                        audioSupported = track.value;
                        if (audioSupported) {
                            break;
                        }
                    }
                    if (!audioSupported) {
                        if (statistics != null) {
                            statistics.reportCoreSwitch(context.getApplicationContext(),
                                    -2147483647,
                                    -2147483647,
                                    "UnsupportedAudioFormat",
                                    getPlayerType(), getPlayerType(), params);
                        }
                    }
                }
            }
        }
    }

    // 音频焦点变化处理
    @Override
    public void onPhoneStateChanged(int focusChange) {
        // Reacts to audio focus only when the config sets phoneStateInternalHandle, but always
        // forwards focusChange to the callback's setSurfaceType.
        Logger.verbose(TAG, "onPhoneStateChanged focusChange=" + focusChange);
        if (params != null && params.phoneStateInternalHandle) {
            Logger.verbose(TAG, "resolve focusChange...");
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // A transient loss, duckable or not, pauses playback and, for audio-only modes
                    // that were playing, remembers to resume on regain. A permanent loss pauses
                    // without remembering.
                    if ((params.pureAudioMode || params.videoToAudio) && isPlaying()) {
                        resumeOnFocus = true;
                    }
                    pausePlayback();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    pausePlayback();
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                    // On regain, video playback resumes only if it is paused and the activity has
                    // window focus. Audio-only modes resume only when resumeOnFocus was set by an
                    // earlier transient loss, and the flag is cleared as it is used.
                    if (!params.pureAudioMode
                            && !params.videoToAudio
                            && !isPlaying()) {
                        if (context instanceof Activity && ((Activity) context).hasWindowFocus()) {
                            resumePlayback();
                        }
                    }
                    if ((params.pureAudioMode || params.videoToAudio)
                            && !isPlaying() && resumeOnFocus) {
                        resumeOnFocus = false;
                        resumePlayback();
                    }
                    break;
            }
        }
        if (null != params) {
            PlayerControl control = params.callback;
            if (control != null) {
                control.setSurfaceType(focusChange);
            }
        }
    }

    // 耳机、屏幕及蓝牙状态广播
    public final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Headset plug broadcasts carry a "state" extra. With state 0 (unplugged), a playing
            // core is paused when the config asks for headset handling. With state 1, playback
            // resumes only if isPlayerPlaying is true, the screen is on, the mode is not pure
            // audio and the activity has window focus.
            if (null != intent && intent.hasExtra("state")) {
                int state = intent.getIntExtra("state", -1);
                if (state == 0) {
                    if (playerCore != null
                            && null != params && params.headsetHandle) {
                        MediaPlayer2 player = playerCore.player;
                        if (player != null && player.isPlaying()) {
                            pausePlayback();
                        }
                    }
                } else {
                    if (playerCore != null && state == 1) {
                        if (playerCore.isPlayerPlaying() && screenOn
                                && null != params && !params.pureAudioMode
                                && PlayerManager.this.context instanceof Activity
                                && ((Activity) PlayerManager.this.context).hasWindowFocus()) {
                            resumePlayback();
                        }
                    }
                }
            }
            // Screen off records screenOn=false and pauses video playback unless the callback
            // reports full-screen mode. Screen on only records the flag.
            if (null != intent && Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                screenOn = false;
                // pause video
                if (playerCore != null
                        && null != params && !params.pureAudioMode) {
                    // params.callback is dereferenced without a null check on this path.
                    if (!params.callback.isFullScreenMode()) {
                        pausePlayback();
                    }
                }
            } else if (null != intent && Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                screenOn = true;
            }
            if (null != intent && BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED
                    .equals(intent.getAction())) {
                // Bluetooth headset state comes from EXTRA_STATE and defaults to disconnected.
                // Connecting resumes under the same conditions as a wired plug-in; disconnecting
                // pauses whenever headset handling is enabled, without checking whether playback
                // is running.
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED);
                switch (state) {
                    case BluetoothHeadset.STATE_CONNECTED:
                        if (playerCore != null && playerCore.isPlayerPlaying() && screenOn
                                && null != params && !params.pureAudioMode
                                && PlayerManager.this.context instanceof Activity
                                && ((Activity) PlayerManager.this.context).hasWindowFocus()) {
                            resumePlayback();
                        }
                        break;
                    case BluetoothHeadset.STATE_DISCONNECTED:
                        if (playerCore != null
                                && null != params && params.headsetHandle) {
                            pausePlayback();
                        }
                        break;
                }
            }
        }
    };

    // 设置播放器参数
    public void setPlayerParams(PlayerConfig config) {
        // Only a PlayerConfigImpl is accepted; any other config type throws
        // IllegalArgumentException before any state changes.
        if (config instanceof PlayerConfig.PlayerConfigImpl) {
            params = (PlayerConfig.PlayerConfigImpl) config;
        } else {
            throw new IllegalArgumentException("This params must instanceof PlayerManagerParamsImpl!");
        }
        Logger.verbose(TAG, "makePlayer params=" + params.toString());

        Context playerContext = context;
        PlayerConfig.PlayerConfigImpl config1 = params;
        PlayerView player = playerCore;
        int inputPlayerType = config1.playerType;
        int playerType = 1008;
        // Valid requested types are 1000 to 1008 and 2000 to 2001; anything else becomes 1000. For
        // example, 1500 becomes 1000 and 2001 is kept. Surface types outside 0 to 2 become 0.
        if (inputPlayerType < 1000 || inputPlayerType > 2001 || inputPlayerType > 1008 && inputPlayerType < 2000) {
            inputPlayerType = 1000;
        }
        int surfaceType = config1.surfaceType;
        if (surfaceType != 0 && surfaceType != 1 && surfaceType != 2) {
            surfaceType = 0;
        }
        // Type 1000 resolves to 1004 when ExoPlayer is enabled and to 1001 otherwise, since the
        // else-if condition is always true when exoEnable is false. Below API 26 with a container
        // change, the 1004 choice also forces surface type 1.
        if (inputPlayerType == 1000) {
            if (config1.exoEnable) {
                playerType = 1004;
                if (Build.VERSION.SDK_INT < 26 && config1.playerContainerChange) {
                    surfaceType = 1;
                }
            } else if (!hasVideo() || !config1.exoEnable) {
                playerType = 1001;
            }
        } else {
            playerType = inputPlayerType;
        }

        // An existing core is reused. During a fallback, onInfo has already closed its player, and
        // createPlayer builds the new type into the same view.
        if (player == null) {
            player = new PlayerView(playerContext);
        }
        player.setMediaPlayerCallback(this);
        // Pure audio mode passes surface type -1, and the core gets a controller view only if
        // video-to-audio mode is on and the config asks for one.
        if (config1.pureAudioMode) {
            player.createPlayer(playerType, -1,
                    config1.videoToAudio && config1.needControllerViewMan, config1.needCoreBuffProg);
        } else {
            player.createPlayer(playerType, surfaceType, config1.needControllerViewMan, config1.needCoreBuffProg);
        }
        playerCore = player;
        requestAudioFocus();
        // 注册耳机的广播
        Logger.verbose(TAG, "registerListen");
        // The same receiver is registered once for each of the four filters; destroy unregisters
        // all of them with a single call.
        context.getApplicationContext().registerReceiver(headsetReceiver, HEADSET_PLUG_FILTER);
        context.getApplicationContext().registerReceiver(headsetReceiver, SCREEN_ON_FILTER);
        context.getApplicationContext().registerReceiver(headsetReceiver, SCREEN_OFF_FILTER);
        context.getApplicationContext().registerReceiver(headsetReceiver, BLUETOOTH_HEADSET_FILTER);
        // The full container is cleared only on a first setup. During a core fallback errorFlags
        // is non-zero, so the container's views stay.
        if (params != null && params.fullContainer != null && errorFlags == 0) {
            params.fullContainer.removeAllViews();
        }
        if (statistics == null) {
            statistics = new PlaybackReport(this);
        }
        // The full-screen controller is created only for video playback, and once per manager
        // until destroy nulls it.
        if (null == fullScreenController && !params.pureAudioMode) {
            fullScreenController = new ScreenStateManager(context, this);
        }
        if (subtitleLoader == null && params.orientationOpen) {
            (subtitleLoader = new OrientationManager(context)).callback = subtitleListener;
        }
        // Orientation tracking stays paused until onQualityChanged resumes it.
        if (subtitleLoader != null) {
            subtitleLoader.onPause();
        }
    }

    /**
     * Created along with the manager and attached to each new OrientationManager in
     * setPlayerParams.
     */
    public OrientationManager.OrientationCallback subtitleListener = new PlayerOrientationCallback(this);

    /**
     * Hands the directions the orientation manager settles on to this manager's player control.
     */
    public static class PlayerOrientationCallback implements OrientationManager.OrientationCallback {
        /**
         * A static nested class has no hidden outer reference, so the manager is reachable only
         * through this explicit field.
         */
        public final PlayerManager manager;

        public PlayerOrientationCallback(PlayerManager manager) {
            this.manager = manager;
        }
    }

    @Override
    public void onSizeChanged(int what, int extra) {
        // Forwarded unchanged; params must be non-null here.
        Logger.verbose(TAG, "onVM3U8Info what=" + what + " extra=" + extra);
        PlayerListener callback = params.callback;
        if (callback != null) {
            callback.onSizeChanged(what, extra);
        }
    }

    @Override
    public boolean onInfo(int what, int extra, String extraMsg) {
        // Handles playback errors in order. Client errors 400–499 from ExoPlayer-based cores go
        // straight to the callback, and so do errors from online decrypted sources, with the
        // message rewritten. Unsupported formats are noted, then the core fallback chain is tried,
        // and the callback gets the error only if no switch happened.
        Logger.verbose(TAG, "onError what=" + what + " extra=" + extra + " msg=" + extraMsg);

        if ((getPlayerType() == 1004 || getPlayerType() == 1008)
                && (extra >= 400 && extra <= 499) && null != params && null != params.callback) {
            stopBufferedProgress();
            return params.callback.onInfo(what, extra, extraMsg);
        }
        if (isNetworkSource() && isEncrypt(playerCore)
                && null != params && null != params.callback) {
            stopBufferedProgress();
            // A network-unreachable message passes through unchanged. Any other decrypt failure is
            // reported with extra -9999 and the message prefixed.
            if (!TextUtils.isEmpty(extraMsg) && extraMsg.contains("ConnectException: Network is unreachable")) {
                return params.callback.onInfo(what, extra, extraMsg);
            } else {
                return params.callback.onInfo(what, -9999, "online decrypt error=" + extraMsg);
            }
        }
        if ((getPlayerType() == 1004 || getPlayerType() == 1008)
                && extraMsg != null && extraMsg.contains("UnsupportedFormatException")) {
            // Stores 7 characters starting at "-->", the arrow included, provided the arrow is not
            // at index 0 and at least 8 characters remain from it.
            int formatIndex = extraMsg.indexOf("-->");
            if (formatIndex > 0) {
                if (extraMsg.length() > formatIndex + 7) {
                    unsupportedFormat = extraMsg.substring(formatIndex, formatIndex + 7);
                }
            }
        }

        boolean hasNextCore = false;
        int playerType = playerCore.getPlayerType();
        Logger.verbose(TAG, "switchNativeCore what=" + what + "--extra=" + extra
                + "--msg=" + extraMsg + "--playerCore=" + playerType);
        // 出错时按已尝试的内核标记切换到下一个播放内核
        if (playerCore != null && params != null && !isWebView()
                && (errorFlags & 0x3e9) != 1001) {

            int flags = errorFlags | playerType;
            errorFlags = flags;
            int nextPlayerType = 1001;
            boolean canSwitch = true;
            if (1004 == playerType) {
                if (hasVideo() && params.exoEnable
                        && (errorFlags & 0x3f0) != 1008) {
                    errorFlags |= 0x3f0;
                    nextPlayerType = 1008;
                } else {
                    errorFlags |= 0x3e9;
                    nextPlayerType = 1001;
                }
            } else if (1008 == playerType) {
                if (params.exoEnable
                        && (flags & 0x3ec) != 1004) {
                    errorFlags = flags | 0x3ec;
                    nextPlayerType = 1004;
                } else {
                    errorFlags |= 0x3e9;
                    nextPlayerType = 1001;
                }
            } else {
                errorFlags = flags | 0x3e9;
                canSwitch = false;
            }

            // A switch reports the move, clears the stats, stores the next type, closes the
            // current player, rebuilds it through setPlayerParams on the same view, and restarts
            // playback. It returns true, so the error is not passed on.
            if (canSwitch) {
                if (statistics != null) {
                    statistics.reportCoreSwitch(context.getApplicationContext(),
                            what, extra, extraMsg, playerType, nextPlayerType, params);
                }

                clearStatData();
                params.playerType = nextPlayerType;
                playerCore.closePlayer();
                setPlayerParams(params);
                startPlayback();
                hasNextCore = true;
            }
        }
        if (hasNextCore) {
            return true;
        }

        Logger.verbose(TAG, "isLooping=false");
        // No switch happened: progress stops and the callback decides, or false is returned when
        // there is no callback.
        stopBufferedProgress();
        PlayerListener callback = params.callback;
        if (callback != null) {
            return callback.onInfo(what, extra, extraMsg);
        }
        return false;
    }

    // 是否为在线解密播放
    private boolean isEncrypt(PlayerView playerCore) {
        // True only when the core wraps an ExoMediaPlayer whose media source factory is marked
        // decrypted; every missing link yields false.
        if (playerCore == null) {
            return false;
        }
        MediaPlayer2 player = playerCore.player;
        if (player == null) {
            return false;
        }
        if (player instanceof MediaCorePlayer) {
            MediaCorePlayer corePlayer = (MediaCorePlayer) player;
            app.player.MediaPlayer2 internalPlayer = corePlayer.mediaPlayer;
            if (internalPlayer != null && internalPlayer instanceof ExoMediaPlayer) {
                ExoSourceProvider sourceProvider = ((ExoMediaPlayer) internalPlayer).mediaSourceFactory;
                return sourceProvider != null && sourceProvider.decrypted;
            }
        }
        return false;
    }
}
