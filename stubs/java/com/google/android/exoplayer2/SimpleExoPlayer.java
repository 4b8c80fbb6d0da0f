// Stand-in for ExoPlayer (2.9/2.10 fork) SimpleExoPlayer, written from the app's calls.
package com.google.android.exoplayer2;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A player with video, audio and text renderers. This stand-in decodes nothing: it runs the
 * player's state and its events the way a player does, and its "renderers" only report.
 *
 * <ul>
 *   <li>prepare: IDLE/any to BUFFERING (loading on). The media source is prepared on the next
 *       loop turn. When it describes its media, tracks are selected (onTracksChanged), loading
 *       stops, analytics onPrepared is called and the state becomes READY.
 *   <li>READY: the audio session id, audio output format and video input format are reported; with
 *       a surface, the video output format, the video size (when the video format has one) and a
 *       first frame; while playWhenReady is set, the first audio frame. Media whose tracks the
 *       source did not describe counts as having both video and audio.
 *   <li>The position runs on the elapsed-realtime clock while READY with playWhenReady, scaled by
 *       the playback speed. At a known duration playback loops (repeat modes ONE and ALL) or
 *       becomes ENDED.
 *   <li>seekTo: BUFFERING, then READY on the next loop turn, with a new first video and audio frame.
 *   <li>A source error makes an ExoPlaybackException (onPlayerError) and the player IDLE. While the
 *       fork's setShouldHandleError(false) is in force, the error is held and reported when it is
 *       set back to true.
 * </ul>
 *
 * Events are delivered on the looper of the thread that created the player (the main looper if it
 * has none); the player must be used from that thread.
 */
public class SimpleExoPlayer implements ExoPlayer {

    private final Context context;
    private final MappingTrackSelector trackSelector;
    private final LoadControl loadControl;
    private final int[] rendererTypes;
    private final Handler handler;
    private final ComponentListener componentListener = new ComponentListener();
    private final Runnable endOfMediaRunnable = new Runnable() {
        @Override
        public void run() {
            onEndOfMediaReached();
        }
    };

    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<AudioListener> audioListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<TextOutput> textOutputs = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<AnalyticsListener> analyticsListeners = new CopyOnWriteArraySet<>();

    // Player state.
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private boolean isLoading;
    private boolean released;
    /** Incremented by every prepare, seek, stop, error and release, to drop stale work. */
    private int generation;

    // The media.
    private MediaSource mediaSource;
    private SourceListener sourceListener;
    private boolean sourceInfoKnown;
    private long durationMs = C.TIME_UNSET;
    private TrackGroupArray trackGroups = TrackGroupArray.EMPTY;
    private TrackSelectionArray trackSelections;

    // The position clock.
    private long positionMs;
    private long clockAnchorRealtimeMs;
    private boolean clockRunning;

    // Outputs.
    private float volume = 1f;
    private int audioStreamType = AudioManager.STREAM_MUSIC;
    private int audioSessionId;
    private SurfaceHolder surfaceHolder;
    private TextureView textureView;
    private boolean surfaceAvailable;
    private int surfaceWidth;
    private int surfaceHeight;
    private boolean videoRenderDisabled;
    private long subtitleOffsetMs;

    // What the renderers have reported since the last prepare (or seek, for the first frames).
    private boolean preparedReported;
    private boolean videoInputFormatReported;
    private boolean videoOutputFormatReported;
    private boolean audioOutputFormatReported;
    private int reportedVideoWidth = -1;
    private int reportedVideoHeight = -1;
    private boolean videoFrameRendered;
    private boolean audioFrameRendered;

    // The fork's error gate.
    private boolean shouldHandleError = true;
    private ExoPlaybackException pendingError;

    protected SimpleExoPlayer(Context context, DefaultRenderersFactory renderersFactory,
            MappingTrackSelector trackSelector, LoadControl loadControl) {
        this.context = context;
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
        this.rendererTypes = renderersFactory.getRendererTypes();
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.handler = new Handler(looper);
        this.trackSelections = new TrackSelectionArray(new TrackSelection[rendererTypes.length]);
    }

    // Listeners.

    @Override
    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void addAudioListener(AudioListener listener) {
        audioListeners.add(listener);
    }

    public void addTextOutput(TextOutput listener) {
        textOutputs.add(listener);
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    // Preparing and stopping.

    @Override
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) {
            return;
        }
        generation++;
        releaseMediaSource();
        pendingError = null;
        stopClock();
        if (resetPosition) {
            positionMs = 0;
        }
        if (resetState) {
            clearTracks();
        }
        durationMs = C.TIME_UNSET;
        preparedReported = false;
        videoInputFormatReported = false;
        videoOutputFormatReported = false;
        audioOutputFormatReported = false;
        videoFrameRendered = false;
        audioFrameRendered = false;

        this.mediaSource = mediaSource;
        final SourceListener listener = new SourceListener();
        this.sourceListener = listener;
        setLoading(true);
        setPlaybackState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && sourceListener == listener && SimpleExoPlayer.this.mediaSource != null) {
                    SimpleExoPlayer.this.mediaSource.prepareSource(listener);
                }
            }
        });
    }

    @Override
    public void stop(boolean reset) {
        if (released) {
            return;
        }
        generation++;
        pendingError = null;
        stopClock();
        releaseMediaSource();
        if (reset) {
            positionMs = 0;
            durationMs = C.TIME_UNSET;
            clearTracks();
            trackSelector.clearMappedTrackInfo();
        }
        setLoading(false);
        setPlaybackState(STATE_IDLE);
    }

    @Override
    public void release() {
        if (released) {
            return;
        }
        generation++;
        stopClock();
        releaseMediaSource();
        removeSurfaceCallbacks();
        surfaceHolder = null;
        textureView = null;
        surfaceAvailable = false;
        pendingError = null;
        released = true;
        playbackState = STATE_IDLE;
        isLoading = false;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        videoListeners.clear();
        audioListeners.clear();
        textOutputs.clear();
        analyticsListeners.clear();
    }

    // Playback control.

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (released || this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        updateClock();
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(this.playWhenReady, playbackState);
        }
        maybeRenderAudio();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    @Override
    public void seekTo(long positionMs) {
        if (released) {
            return;
        }
        if (durationMs != C.TIME_UNSET && positionMs > durationMs) {
            positionMs = durationMs;
        }
        if (positionMs < 0) {
            positionMs = 0;
        }
        generation++;
        this.positionMs = positionMs;
        this.clockAnchorRealtimeMs = SystemClock.elapsedRealtime();
        if (mediaSource == null || playbackState == STATE_IDLE) {
            // Without media a seek only moves the start position.
            return;
        }
        videoFrameRendered = false;
        audioFrameRendered = false;
        if (!sourceInfoKnown) {
            // Still preparing: playback starts at the new position once the media is described.
            return;
        }
        setPlaybackState(STATE_BUFFERING);
        scheduleEndOfMedia();
        final int seekGeneration = generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (seekGeneration == generation && playbackState == STATE_BUFFERING && sourceInfoKnown) {
                    becomeReady();
                }
            }
        });
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        if (playbackParameters == null) {
            playbackParameters = PlaybackParameters.DEFAULT;
        }
        if (released || this.playbackParameters.equals(playbackParameters)) {
            return;
        }
        positionMs = getCurrentPosition();
        clockAnchorRealtimeMs = SystemClock.elapsedRealtime();
        this.playbackParameters = playbackParameters;
        scheduleEndOfMedia();
        for (Player.EventListener listener : listeners) {
            listener.onPlaybackParametersChanged(playbackParameters);
        }
    }

    // Position, duration, buffering.

    @Override
    public long getCurrentPosition() {
        if (!clockRunning) {
            return positionMs;
        }
        long elapsedMs = SystemClock.elapsedRealtime() - clockAnchorRealtimeMs;
        long position = positionMs + (long) (elapsedMs * playbackParameters.speed);
        if (durationMs != C.TIME_UNSET && position > durationMs) {
            position = durationMs;
        }
        return position;
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    /**
     * Nothing is really loaded, so once READY (or ENDED) all of media with a known duration counts
     * as buffered; while buffering, the part up to the position does.
     */
    @Override
    public int getBufferedPercentage() {
        if (durationMs == C.TIME_UNSET || durationMs <= 0 || playbackState == STATE_IDLE) {
            return 0;
        }
        if (playbackState == STATE_READY || playbackState == STATE_ENDED) {
            return 100;
        }
        long percent = getCurrentPosition() * 100 / durationMs;
        return (int) Math.max(0, Math.min(100, percent));
    }

    // Tracks and renderers.

    @Override
    public int getRendererType(int index) {
        return rendererTypes[index];
    }

    @Override
    public TrackGroupArray getCurrentTrackGroups() {
        return trackGroups;
    }

    @Override
    public TrackSelectionArray getCurrentTrackSelections() {
        return trackSelections;
    }

    /** The format the video renderer plays, or null when it plays none. */
    public Format getVideoFormat() {
        return selectedFormat(C.TRACK_TYPE_VIDEO);
    }

    /** The format the audio renderer plays, or null when it plays none. */
    public Format getAudioFormat() {
        return selectedFormat(C.TRACK_TYPE_AUDIO);
    }

    /** The video decoder in use (fork). The stand-in has no decoder, so this is null. */
    public DecoderInfo getVideoDecodeInfo() {
        return null;
    }

    /** The audio decoder in use (fork). The stand-in has no decoder, so this is null. */
    public DecoderInfo getAudioDecodeInfo() {
        return null;
    }

    /**
     * Turns video rendering off or on (fork; the app's pure-audio mode). While off no video
     * output or frames are reported; turned back on, a new first frame is.
     */
    public void disableVideoRender(boolean disable) {
        videoRenderDisabled = disable;
        videoFrameRendered = false;
        if (!disable) {
            maybeRenderVideo();
        }
    }

    /** Shifts subtitle timing by offsetMs (fork). The stand-in decodes no subtitles; it is kept. */
    public void setSubtitleOffset(long offsetMs) {
        this.subtitleOffsetMs = offsetMs;
    }

    /**
     * While false (the app sets it during a seek), playback errors are held back; set to true,
     * a held error is reported (fork).
     */
    public void setShouldHandleError(boolean shouldHandleError) {
        this.shouldHandleError = shouldHandleError;
        if (shouldHandleError && pendingError != null) {
            ExoPlaybackException error = pendingError;
            pendingError = null;
            reportError(error);
        }
    }

    // Audio.

    public void setVolume(float volume) {
        this.volume = Math.max(0f, Math.min(1f, volume));
    }

    public float getVolume() {
        return volume;
    }

    /** The AudioManager.STREAM_ type audio would play on. */
    public void setAudioStreamType(int streamType) {
        this.audioStreamType = streamType;
    }

    // Video surface.

    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        removeSurfaceCallbacks();
        this.textureView = null;
        this.surfaceHolder = surfaceHolder;
        if (surfaceHolder == null) {
            onSurfaceGone();
            return;
        }
        surfaceHolder.addCallback(componentListener);
        Surface surface = surfaceHolder.getSurface();
        if (surface != null && surface.isValid()) {
            Rect frame = surfaceHolder.getSurfaceFrame();
            onSurfaceReady(frame.width(), frame.height());
        } else {
            onSurfaceGone();
        }
    }

    public void setVideoTextureView(TextureView textureView) {
        removeSurfaceCallbacks();
        this.surfaceHolder = null;
        this.textureView = textureView;
        if (textureView == null) {
            onSurfaceGone();
            return;
        }
        textureView.setSurfaceTextureListener(componentListener);
        if (textureView.isAvailable()) {
            onSurfaceReady(textureView.getWidth(), textureView.getHeight());
        } else {
            onSurfaceGone();
        }
    }

    public void clearVideoSurface() {
        removeSurfaceCallbacks();
        surfaceHolder = null;
        textureView = null;
        onSurfaceGone();
    }

    /**
     * Lets go of the texture video is rendered to (fork). The view stays attached: no frame is on
     * screen any more, and a first frame is rendered again when the view next reports a surface.
     */
    public void releaseTexture() {
        surfaceAvailable = false;
        videoFrameRendered = false;
    }

    // Internals: state.

    private void setPlaybackState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        updateClock();
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    private void setLoading(boolean loading) {
        if (isLoading == loading) {
            return;
        }
        isLoading = loading;
        for (Player.EventListener listener : listeners) {
            listener.onLoadingChanged(loading);
        }
    }

    private void releaseMediaSource() {
        if (mediaSource != null && sourceListener != null) {
            mediaSource.releaseSource(sourceListener);
        }
        mediaSource = null;
        sourceListener = null;
        sourceInfoKnown = false;
    }

    private void clearTracks() {
        boolean hadTracks = trackGroups.length > 0;
        trackGroups = TrackGroupArray.EMPTY;
        trackSelections = new TrackSelectionArray(new TrackSelection[rendererTypes.length]);
        reportedVideoWidth = -1;
        reportedVideoHeight = -1;
        if (hadTracks) {
            for (Player.EventListener listener : listeners) {
                listener.onTracksChanged(trackGroups, trackSelections);
            }
        }
    }

    private void onSourceInfoRefreshed(long durationMs, TrackGroupArray groups) {
        boolean firstRefresh = !sourceInfoKnown;
        sourceInfoKnown = true;
        this.durationMs = durationMs;
        if (this.durationMs != C.TIME_UNSET && positionMs > this.durationMs) {
            positionMs = this.durationMs;
        }
        int refreshGeneration = generation;
        if (firstRefresh || !groups.equals(trackGroups)) {
            trackGroups = groups;
            trackSelections = trackSelector.selectTracks(rendererTypes, groups);
            for (Player.EventListener listener : listeners) {
                listener.onTracksChanged(trackGroups, trackSelections);
            }
            if (refreshGeneration != generation) {
                return;
            }
        }
        scheduleEndOfMedia();
        if (playbackState == STATE_BUFFERING) {
            becomeReady();
        }
    }

    /** BUFFERING to READY once the media is described (after prepare or a seek). */
    private void becomeReady() {
        int readyGeneration = generation;
        setLoading(false);
        if (!preparedReported) {
            preparedReported = true;
            for (AnalyticsListener listener : analyticsListeners) {
                listener.onPrepared();
            }
            if (readyGeneration != generation) {
                return;
            }
        }
        setPlaybackState(STATE_READY);
        if (readyGeneration != generation || playbackState != STATE_READY) {
            return;
        }
        if (durationMs != C.TIME_UNSET) {
            for (AnalyticsListener listener : analyticsListeners) {
                listener.onBufferedProgress(100f);
            }
        }
        startRenderers();
    }

    /** What the renderers report once READY. */
    private void startRenderers() {
        int readyGeneration = generation;
        if (hasTrack(C.TRACK_TYPE_AUDIO)) {
            if (audioSessionId == 0) {
                audioSessionId = generateAudioSessionId();
                for (AudioListener listener : audioListeners) {
                    listener.onAudioSessionId(audioSessionId);
                }
            }
            if (!audioOutputFormatReported) {
                audioOutputFormatReported = true;
                for (AnalyticsListener listener : analyticsListeners) {
                    listener.onAudioOutputFormatChanged();
                }
            }
            if (readyGeneration != generation) {
                return;
            }
        }
        Format videoFormat = getVideoFormat();
        if (videoFormat != null && !videoInputFormatReported) {
            videoInputFormatReported = true;
            for (AnalyticsListener listener : analyticsListeners) {
                listener.onVideoInputFormatChanged(videoFormat);
            }
            if (readyGeneration != generation) {
                return;
            }
        }
        maybeRenderVideo();
        if (readyGeneration != generation) {
            return;
        }
        maybeRenderAudio();
    }

    /** Video output format, size and first frame, once READY with a surface. */
    private void maybeRenderVideo() {
        if (released || playbackState != STATE_READY || !surfaceAvailable || videoRenderDisabled
                || videoFrameRendered || !hasTrack(C.TRACK_TYPE_VIDEO)) {
            return;
        }
        int renderGeneration = generation;
        if (!videoOutputFormatReported) {
            videoOutputFormatReported = true;
            for (AnalyticsListener listener : analyticsListeners) {
                listener.onVideoOutputFormatChanged();
            }
            if (renderGeneration != generation || videoFrameRendered) {
                return;
            }
        }
        Format format = getVideoFormat();
        if (format != null && format.width > 0 && format.height > 0) {
            // The rotation is applied by the renderer, so a 90/270 degree video is reported
            // with width and height swapped and the inverse pixel ratio.
            int width = format.width;
            int height = format.height;
            float pixelRatio = format.pixelWidthHeightRatio > 0 ? format.pixelWidthHeightRatio : 1f;
            if (format.rotationDegrees == 90 || format.rotationDegrees == 270) {
                width = format.height;
                height = format.width;
                pixelRatio = 1f / pixelRatio;
            }
            if (width != reportedVideoWidth || height != reportedVideoHeight) {
                reportedVideoWidth = width;
                reportedVideoHeight = height;
                for (VideoListener listener : videoListeners) {
                    listener.onVideoSizeChanged(width, height, 0, pixelRatio);
                }
                if (renderGeneration != generation || videoFrameRendered) {
                    return;
                }
            }
        }
        videoFrameRendered = true;
        for (VideoListener listener : videoListeners) {
            listener.onRenderedFirstFrame();
        }
    }

    /** The first audio frame, once READY and playing. */
    private void maybeRenderAudio() {
        if (released || playbackState != STATE_READY || !playWhenReady || audioFrameRendered
                || !hasTrack(C.TRACK_TYPE_AUDIO)) {
            return;
        }
        audioFrameRendered = true;
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onAudioRenderFirstFrame();
        }
    }

    /**
     * Whether a renderer of trackType has something to play. Media whose tracks are not described
     * is taken to have video and audio (but no text).
     */
    private boolean hasTrack(int trackType) {
        if (!sourceInfoKnown) {
            return false;
        }
        if (trackGroups.length == 0) {
            return trackType == C.TRACK_TYPE_VIDEO || trackType == C.TRACK_TYPE_AUDIO;
        }
        return selectedFormat(trackType) != null;
    }

    private Format selectedFormat(int trackType) {
        if (!sourceInfoKnown) {
            return null;
        }
        for (int i = 0; i < rendererTypes.length && i < trackSelections.length; i++) {
            if (rendererTypes[i] == trackType && trackSelections.get(i) != null) {
                return trackSelections.get(i).getSelectedFormat();
            }
        }
        return null;
    }

    private int generateAudioSessionId() {
        try {
            AudioManager audioManager = context != null
                    ? (AudioManager) context.getSystemService(Context.AUDIO_SERVICE) : null;
            if (audioManager != null) {
                int id = audioManager.generateAudioSessionId();
                if (id > 0) {
                    return id;
                }
            }
        } catch (RuntimeException e) {
            // No audio service: fall through to a local id.
        }
        return 1;
    }

    private void onSourceError(IOException error) {
        ExoPlaybackException exception = ExoPlaybackException.createForSource(error);
        if (!shouldHandleError) {
            pendingError = exception;
            return;
        }
        reportError(exception);
    }

    /** Drops the media, reports the error and becomes IDLE. */
    private void reportError(ExoPlaybackException error) {
        if (released) {
            return;
        }
        generation++;
        stopClock();
        releaseMediaSource();
        for (Player.EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
        setLoading(false);
        setPlaybackState(STATE_IDLE);
    }

    // Internals: the position clock.

    private void updateClock() {
        boolean shouldRun = !released && playbackState == STATE_READY && playWhenReady;
        if (shouldRun == clockRunning) {
            return;
        }
        positionMs = getCurrentPosition();
        clockAnchorRealtimeMs = SystemClock.elapsedRealtime();
        clockRunning = shouldRun;
        scheduleEndOfMedia();
    }

    private void stopClock() {
        positionMs = getCurrentPosition();
        clockRunning = false;
        handler.removeCallbacks(endOfMediaRunnable);
    }

    private void scheduleEndOfMedia() {
        handler.removeCallbacks(endOfMediaRunnable);
        if (!clockRunning || durationMs == C.TIME_UNSET) {
            return;
        }
        long remainingMs = durationMs - getCurrentPosition();
        long delayMs = (long) Math.ceil(Math.max(0, remainingMs) / playbackParameters.speed);
        handler.postDelayed(endOfMediaRunnable, delayMs);
    }

    private void onEndOfMediaReached() {
        if (!clockRunning || durationMs == C.TIME_UNSET) {
            return;
        }
        if (getCurrentPosition() < durationMs) {
            scheduleEndOfMedia();
            return;
        }
        if (repeatMode != REPEAT_MODE_OFF) {
            positionMs = 0;
            clockAnchorRealtimeMs = SystemClock.elapsedRealtime();
            scheduleEndOfMedia();
            return;
        }
        positionMs = durationMs;
        setPlaybackState(STATE_ENDED);
    }

    // Internals: surfaces.

    private void removeSurfaceCallbacks() {
        if (textureView != null && textureView.getSurfaceTextureListener() == componentListener) {
            textureView.setSurfaceTextureListener(null);
        }
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(componentListener);
        }
    }

    private void onSurfaceReady(int width, int height) {
        if (!surfaceAvailable) {
            surfaceAvailable = true;
            videoFrameRendered = false;
            for (AnalyticsListener listener : analyticsListeners) {
                listener.onSurfaceAvailable();
            }
        }
        onSurfaceSize(width, height);
        maybeRenderVideo();
    }

    private void onSurfaceGone() {
        surfaceAvailable = false;
        videoFrameRendered = false;
        onSurfaceSize(0, 0);
    }

    private void onSurfaceSize(int width, int height) {
        if (width == surfaceWidth && height == surfaceHeight) {
            return;
        }
        surfaceWidth = width;
        surfaceHeight = height;
        for (VideoListener listener : videoListeners) {
            listener.onSurfaceSizeChanged(width, height);
        }
    }

    private AnalyticsListener.EventTime eventTime() {
        return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), getCurrentPosition());
    }

    private void runOnPlayerThread(Runnable runnable) {
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /** Receives one prepared media source's reports; reports of a replaced source are dropped. */
    private final class SourceListener implements MediaSource.SourceInfoRefreshListener {

        private boolean isCurrent() {
            return !released && sourceListener == this;
        }

        @Override
        public void onSourceInfoRefreshed(MediaSource source, final long durationMs, final TrackGroupArray trackGroups) {
            runOnPlayerThread(new Runnable() {
                @Override
                public void run() {
                    if (isCurrent()) {
                        SimpleExoPlayer.this.onSourceInfoRefreshed(durationMs,
                                trackGroups != null ? trackGroups : TrackGroupArray.EMPTY);
                    }
                }
            });
        }

        @Override
        public void onSourceError(MediaSource source, final IOException error) {
            runOnPlayerThread(new Runnable() {
                @Override
                public void run() {
                    if (isCurrent()) {
                        SimpleExoPlayer.this.onSourceError(error);
                    }
                }
            });
        }

        @Override
        public void onTransferStart(MediaSource source, final DataSource dataSource, final DataSpec dataSpec, final boolean isNetwork) {
            runOnPlayerThread(new Runnable() {
                @Override
                public void run() {
                    if (isCurrent()) {
                        AnalyticsListener.EventTime time = eventTime();
                        for (AnalyticsListener listener : analyticsListeners) {
                            listener.onTransferStart(time, dataSource, dataSpec, isNetwork);
                        }
                    }
                }
            });
        }

        @Override
        public void onBytesTransferred(MediaSource source, final DataSource dataSource, final DataSpec dataSpec, final boolean isNetwork, final int bytesTransferred) {
            runOnPlayerThread(new Runnable() {
                @Override
                public void run() {
                    if (isCurrent()) {
                        AnalyticsListener.EventTime time = eventTime();
                        for (AnalyticsListener listener : analyticsListeners) {
                            listener.onBytesTransferred(time, dataSource, dataSpec, isNetwork, bytesTransferred);
                        }
                    }
                }
            });
        }

        @Override
        public void onTransferEnd(MediaSource source, final DataSource dataSource, final DataSpec dataSpec, final boolean isNetwork) {
            runOnPlayerThread(new Runnable() {
                @Override
                public void run() {
                    if (isCurrent()) {
                        AnalyticsListener.EventTime time = eventTime();
                        for (AnalyticsListener listener : analyticsListeners) {
                            listener.onTransferEnd(time, dataSource, dataSpec, isNetwork);
                        }
                    }
                }
            });
        }
    }

    /** Follows the video surface's life. */
    private final class ComponentListener implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Rect frame = holder.getSurfaceFrame();
            onSurfaceReady(frame.width(), frame.height());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            onSurfaceReady(width, height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            onSurfaceGone();
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            onSurfaceReady(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            onSurfaceSize(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            onSurfaceGone();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }
}
