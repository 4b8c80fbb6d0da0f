/*
 * Drives one playback engine for a player view. prepare drops any earlier engine, asks the
 * strategy for a new one, wires the nested handler objects as its listeners and starts
 * asynchronous preparation; stop, reset, resume and release all tear the engine down through
 * releaseMediaPlayer. Mute, looping and speed live in fields, so they outlast engine rebuilds and
 * are pushed to each engine. The handlers keep the shared state (prepared, buffering, video size,
 * audio session, waiting start position) current and forward each event to playerView when one is
 * set. The surface host's view is attached once both it and the engine exist, from prepare or from
 * onSurfaceCreated, whichever runs last.
 */
package app.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

import app.player.render.RendererHolder;
import app.surface.PlayerHandle;
import app.surface.SurfaceHost;
import app.surface.VideoLayoutController;
import app.video.format.FormatInfo;
import app.video.format.TrackGroup2;
import media.player.Player;
import media.player.PlayerFeature;
import media.player.model.SubtitleCue;
import player.logging.Logger;

/**
 * The core player behind a PlayerView for the native cores: it builds the engine (Exo or system)
 * through its PlayerStrategy, hands it the surface of its surface host, and turns the engine's
 * events into the Player callbacks of its view.
 */
public class MediaCorePlayer implements media.player.MediaPlayer2, PlayerStrategy.Callback, PlayerFeature, PlayerHandle {
    /**
     * Log tag given to Logger by this class and by every nested handler.
     */
    public String tag = "QT_MediaCorePlayer";
    public String logTag = tag;
    public Context context;
    public Player playerView;
    /**
     * Passed to strategy.createPlayer each time prepare builds an engine.
     */
    public boolean webViewMode;
    public int surfaceType;
    public VideoLayoutController videoLayoutController;
    public SurfaceHost surfaceHost;
    public Handler handler;
    /**
     * Builds the engine and supplies the player type; without it prepare builds nothing and
     * getPlayerType returns -1.
     */
    public PlayerStrategy strategy;
    public RendererHolder renderHolder;
    // The engine built by the strategy; null until prepare and after release.
    public MediaPlayer2 mediaPlayer;

    /**
     * The last size reported by the engine; resume sets both to 0 until a new size event arrives.
     */
    public int videoWidth;
    public int videoHeight;
    public String[] urls;
    public Map<String, String> headers;
    /**
     * Start position in ms, held until onPrepared. seekTo stores it here while there is no
     * prepared engine, and onPrepared clears it only when its own seek goes through.
     */
    public int seekWhenPrepared;
    // -1 while no seek waits for the audio output format.
    public int seekPendingState = -1;
    public boolean videoOutputFormatChanged;
    public boolean audioOutputFormatChanged;
    /**
     * True from onPrepared until the engine is released or a new prepare starts; trySeek and
     * isSeekable depend on it.
     */
    public boolean prepared;
    /**
     * Set by info 701 and cleared by 702, by any error event and by every engine release.
     */
    public boolean buffering;
    public int audioSessionId;
    /**
     * Survives engine rebuilds; onPrepared applies it to each new engine.
     */
    public float speed = 1.0f;
    /**
     * Looping and mute survive engine rebuilds; prepare applies both before preparation starts.
     */
    public boolean looping;
    public boolean muted;

    /**
     * One handler of each kind lives as long as this player and is registered again on every new
     * engine in prepare.
     */
    public final InfoHandler infoHandler = new InfoHandler(this);
    public final PreparedHandler preparedHandler = new PreparedHandler(this);
    public final CompletionHandler completionHandler = new CompletionHandler(this);
    public final ErrorHandler errorHandler = new ErrorHandler(this);
    public final VideoSizeHandler videoSizeHandler = new VideoSizeHandler(this);
    public final SurfaceHandler surfaceHandler = new SurfaceHandler(this);
    public final AudioSessionHandler audioSessionHandler = new AudioSessionHandler(this);
    public final BufferingHandler bufferingHandler = new BufferingHandler(this);
    public final SeekCompleteHandler seekCompleteHandler = new SeekCompleteHandler(this);
    public final CueHandler cueHandler = new CueHandler(this);

    public MediaCorePlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public int getPlayerType() {
        // Returns -1 while no strategy is set.
        return strategy != null ? strategy.playerType : -1;
    }

    /** The player type decides the surface format (see VideoSurfaceView.pause). */
    public int getState() {
        return getPlayerType();
    }

    /** The view that shows the video, or null when no surface host was made. */
    public View getView() {
        return surfaceHost != null ? surfaceHost.getSurfaceView() : null;
    }

    /**
     * The colour drawn over the video view: black hides the surface until the first frame, 0
     * shows it.
     */
    @Override
    public void setBufferSize(int color) {
        View view = getView();
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    // ---- engine lifecycle ----

    @Override
    public void setDataSource(String[] paths) {
        Logger.log(tag, "setDataSource");
        // Only stores the urls; they take effect on the next prepare.
        urls = paths;
    }

    @Override
    public void setHeaders(Map<String, String> headers) {
        // Applied on the next prepare, together with the urls.
        this.headers = headers;
    }

    /** Builds a new engine for the urls set last and starts preparing it. */
    @Override
    public void prepare() {
        Logger.log(tag, "openVideo");
        // The earlier engine is released before the checks below. A prepare with no urls or no
        // strategy therefore leaves no engine at all.
        releaseMediaPlayer();
        if (urls == null || urls.length == 0 || strategy == null) {
            return;
        }
        MediaPlayer2 engine = strategy.createPlayer(false, webViewMode);
        // Stored before attachSurface below runs, because attachSurface reads the engine from this
        // field.
        mediaPlayer = engine;
        // releaseMediaPlayer has already cleared prepared and buffering; the two format flags are
        // reset for the new engine here.
        prepared = false;
        buffering = false;
        videoOutputFormatChanged = false;
        audioOutputFormatChanged = false;
        // Registers this player as host callback and every handler as a listener; each handler
        // reads and writes this player's fields.
        engine.setHostCallback(this);
        engine.setOnPreparedListener(preparedHandler);
        engine.setOnInfoListener(infoHandler);
        engine.setOnCompletionListener(completionHandler);
        engine.setOnErrorListener(errorHandler);
        engine.setOnVideoSizeChangedListener(videoSizeHandler);
        engine.setOnSurfaceListener(surfaceHandler);
        engine.setOnAudioSessionListener(audioSessionHandler);
        engine.setOnBufferingUpdateListener(bufferingHandler);
        engine.setOnSeekCompleteListener(seekCompleteHandler);
        engine.setOnCueListener(cueHandler);
        Uri[] uris = new Uri[urls.length];
        for (int i = 0; i < urls.length; i++) {
            uris[i] = Uri.parse(urls[i]);
        }
        try {
            engine.setDataSource(uris, headers);
            // Attaches after the data source and before prepareAsync; if the host surface is not
            // ready yet, onSurfaceCreated attaches it later.
            attachSurface();
            engine.setScreenOnWhilePlaying(true);
            engine.setMute(muted);
            engine.setLooping(looping);
            engine.prepareAsync(false);
        } catch (Exception e) {
            Logger.warn(tag, "openVideo error=" + e);
            if (playerView != null) {
                playerView.onError(1, 0, String.valueOf(e.getMessage()));
            }
        }
    }

    /** Drops the current engine, so the next prepare starts a fresh one. */
    @Override
    public void resume() {
        Logger.log(tag, "resetPlayer");
        releaseMediaPlayer();
        // With the size cleared, getVideoWidth and getVideoHeight report 0 until a new engine
        // reports a size.
        videoWidth = 0;
        videoHeight = 0;
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void stop() {
        // Stop releases the engine rather than stopping it, so start does nothing until the next
        // prepare.
        releaseMediaPlayer();
    }

    @Override
    public void reset() {
        releaseMediaPlayer();
        // Unlike stop and resume, this also forgets the waiting start position.
        seekWhenPrepared = 0;
    }

    /** Restarts from the beginning: a start position still waiting is dropped. */
    @Override
    public void replay() {
        seekWhenPrepared = 0;
        seekPendingState = -1;
    }

    @Override
    public void release() {
        releaseMediaPlayer();
        if (surfaceHost != null) {
            // Unlike stop, this also frees the surface host and drops every pending message and
            // callback on the handler.
            surfaceHost.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final void releaseMediaPlayer() {
        // The field is cleared before teardown, so every check of mediaPlayer sees no engine from
        // here on, even if reset or release throws.
        MediaPlayer2 engine = mediaPlayer;
        mediaPlayer = null;
        prepared = false;
        buffering = false;
        if (engine != null) {
            try {
                // reset and then release share one try, so when reset throws, release is skipped
                // and the exception is only logged.
                engine.reset();
                engine.release();
            } catch (Exception e) {
                Logger.warn(tag, "release error=" + e);
            }
        }
    }

    @Override
    public void detachSurface() {
        if (mediaPlayer != null) {
            // Takes the display from the engine and frees the host surface; the engine itself
            // stays.
            mediaPlayer.releaseDisplay();
        }
        if (surfaceHost != null) {
            surfaceHost.release();
        }
    }

    /** Hands the engine the surface of the surface host, once that surface exists. */
    public final void attachSurface() {
        MediaPlayer2 engine = mediaPlayer;
        SurfaceHost host = surfaceHost;
        // Returns when there is no engine, no host or no ready surface; prepare and
        // onSurfaceCreated both call this, so whichever runs last does the attach.
        if (engine == null || host == null || !host.isPrepared()) {
            return;
        }
        View view = host.getSurfaceView();
        // A TextureView host is attached as a texture view; any other host needs a SurfaceHolder,
        // and without one nothing is attached.
        if (view instanceof TextureView) {
            engine.setVideoTextureView((TextureView) view);
        } else if (host.getSurfaceHolder() != null) {
            engine.setDisplay(host.getSurfaceHolder());
        }
    }

    // ---- surface events ----

    public void onSurfaceCreated() {
        Logger.log(tag, "surfaceCreated");
        attachSurface();
    }

    public void onSurfaceSizeChanged() {
        if (videoLayoutController != null) {
            videoLayoutController.updateLayout();
        }
    }

    public void onSurfaceChanged() {
        if (playerView != null) {
            playerView.onSurfaceChanged();
        }
    }

    // ---- position ----

    /** Seeks now when prepared; before that the position waits for the output format. */
    public boolean trySeek(int position) {
        MediaPlayer2 engine = mediaPlayer;
        // Seeks only on a prepared engine; on false, the caller keeps the position.
        if (engine == null || !prepared) {
            return false;
        }
        engine.seekTo(position);
        return true;
    }

    @Override
    public void seekTo(int position) {
        if (!trySeek(position)) {
            // Kept for onPrepared: seekTo(5000) before preparation stores 5000, and onPrepared
            // then seeks there.
            seekWhenPrepared = position;
        }
    }

    /** The position to start the next playback at, in ms. */
    @Override
    public boolean selectTrack(int position) {
        // Unlike seekTo, this never seeks now, and it always returns true.
        seekWhenPrepared = position;
        return true;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public boolean isBuffering() {
        return buffering;
    }

    @Override
    public boolean isSeekable() {
        // Needs a prepared engine whose duration is above 0; a duration of 0 means not seekable.
        return prepared && getDuration() > 0;
    }

    @Override
    public int getPlaybackState() {
        // Read from the view rather than the engine; -1 when there is no view.
        return playerView != null ? playerView.getCurrState() : -1;
    }

    @Override
    public int getBufferPercent() {
        return mediaPlayer != null ? mediaPlayer.getBufferedProgress() : 0;
    }

    // ---- video and audio ----

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getAudioSession() {
        return audioSessionId;
    }

    @Override
    public FormatInfo getDebugInfo() {
        // getDebugInfo returns the engine's video format info and getStats its audio format info;
        // both return null without an engine.
        return mediaPlayer != null ? mediaPlayer.getVideoInfo() : null;
    }

    @Override
    public FormatInfo getStats() {
        return mediaPlayer != null ? mediaPlayer.getAudioInfo() : null;
    }

    @Override
    public TrackGroup2 getMediaInfo() {
        return mediaPlayer != null ? mediaPlayer.getTrackInfo() : null;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        View view = getView();
        if (view != null) {
            view.setLayoutParams(params);
        }
    }

    @Override
    public int getSurfaceType() {
        return surfaceHost != null ? surfaceHost.getSurfaceType() : -1;
    }

    @Override
    public void setMuted(boolean isMute) {
        muted = isMute;
        if (mediaPlayer != null) {
            mediaPlayer.setMute(isMute);
        }
    }

    @Override
    public Bitmap captureFrame() {
        // Needs an engine and at least one url; the frame is taken from the first url.
        if (mediaPlayer == null || urls == null || urls.length == 0) {
            return null;
        }
        // The ms position is multiplied by 1000 as a long: 2500 gives 2500000, and long positions
        // cannot overflow int.
        return mediaPlayer.getFrameAtTime(urls[0], getCurrentPosition() * 1000L);
    }

    @Override
    public void setSpeed(float rate) {
        speed = rate;
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(rate);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    // ---- engine events ----

    public static class InfoHandler implements MediaPlayer2.OnInfoListener {
        public final MediaCorePlayer mediaCorePlayer;

        public InfoHandler(MediaCorePlayer mediaCorePlayer) {
            this.mediaCorePlayer = mediaCorePlayer;
        }

        /** 701/702 buffering start/end, 3 first video frame, 4 first audio frame. */
        @Override
        public boolean onInfo(MediaPlayer2 mp, int what, int extra) {
            MediaCorePlayer core = mediaCorePlayer;
            Logger.log(core.tag, "onInfo what=" + what + " extra=" + extra);
            Player view = core.playerView;
            switch (what) {
                case 701:
                    // buffering follows 701 and 702, so isBuffering matches what the view was last
                    // told.
                    core.buffering = true;
                    if (view != null) {
                        view.onBufferingStart();
                    }
                    break;
                case 702:
                    core.buffering = false;
                    if (view != null) {
                        view.onBufferingEnd();
                    }
                    break;
                case 3:
                    if (view != null) {
                        view.onVideoRenderedFirstFrame();
                    }
                    break;
                case 4:
                    if (view != null) {
                        view.onAudioRenderedFirstFrame();
                    }
                    break;
                default:
                    break;
            }
            // Every code is reported as handled, including ones not listed above.
            return true;
        }
    }

    public static class PreparedHandler implements MediaPlayer2.OnPreparedListener {
        public final MediaCorePlayer mediaCorePlayer;

        public PreparedHandler(MediaCorePlayer mediaCorePlayer) {
            this.mediaCorePlayer = mediaCorePlayer;
        }

        /** Applies the waiting start position and tells the view, with that position. */
        @Override
        public void onPrepared(MediaPlayer2 mp) {
            MediaCorePlayer core = mediaCorePlayer;
            Logger.log(core.tag, "onPrepared mSeekWhenPrepared=" + core.seekWhenPrepared);
            core.prepared = true;
            // Read before the seek below clears it, so the view learns the requested start
            // position even after a successful seek.
            int startPosition = core.seekWhenPrepared;
            // A speed set while no engine existed takes effect here.
            mp.setSpeed(core.speed);
            // Position 0 needs no seek. trySeek uses the current mediaPlayer rather than mp, and
            // if it fails the position stays waiting.
            if (startPosition != 0 && core.trySeek(startPosition)) {
                core.seekWhenPrepared = 0;
            }
            if (core.playerView != null) {
                core.playerView.onPrepared(startPosition);
            }
        }
    }

    public static class CompletionHandler implements MediaPlayer2.OnCompletionListener {
        public final MediaCorePlayer mediaCorePlayer;

        public CompletionHandler(MediaCorePlayer mediaCorePlayer) {
            this.mediaCorePlayer = mediaCorePlayer;
        }

        @Override
        public void onCompletion() {
            if (mediaCorePlayer.playerView != null) {
                mediaCorePlayer.playerView.onCompletion();
            }
        }
    }

    public static class ErrorHandler implements MediaPlayer2.OnErrorListener {
        public final MediaCorePlayer mediaCorePlayer;

        public ErrorHandler(MediaCorePlayer mediaCorePlayer) {
            this.mediaCorePlayer = mediaCorePlayer;
        }

        @Override
        public boolean onError(MediaPlayer2 mp, int what, int extra, String msg) {
            Logger.log(mediaCorePlayer.tag, "onError what=" + what + " extra=" + extra);
            // Buffering ends on any error; the result is the view's answer, or false when there is
            // no view.
            mediaCorePlayer.buffering = false;
            return mediaCorePlayer.playerView != null && mediaCorePlayer.playerView.onError(what, extra, msg);
        }
    }

    public static class VideoSizeHandler implements MediaPlayer2.OnVideoSizeChangedListener {
        public final MediaCorePlayer mediaCorePlayer;

        public VideoSizeHandler(MediaCorePlayer mediaCorePlayer) {
            this.mediaCorePlayer = mediaCorePlayer;
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer2 mp, int width, int height, int rotation) {
            MediaCorePlayer core = mediaCorePlayer;
            core.videoWidth = width;
            core.videoHeight = height;
            // The host gets a fixed size only for a positive width and height, but the field
            // update and notifications below run for any size.
            if (core.surfaceHost != null && width > 0 && height > 0) {
                core.surfaceHost.setFixedSize(width, height);
            }
            if (core.videoLayoutController != null) {
                core.videoLayoutController.updateLayout();
            }
            if (core.playerView != null) {
                core.playerView.onVideoSizeChanged(width, height);
            }
        }
    }

    public static class SurfaceHandler implements MediaPlayer2.OnSurfaceListener {
        public final MediaCorePlayer mediaCorePlayer;

        public SurfaceHandler(MediaCorePlayer mediaCorePlayer) {
            this.mediaCorePlayer = mediaCorePlayer;
        }
    }

    public static class AudioSessionHandler implements MediaPlayer2.OnAudioSessionListener {
        public final MediaCorePlayer mediaCorePlayer;

        public AudioSessionHandler(MediaCorePlayer mediaCorePlayer) {
            this.mediaCorePlayer = mediaCorePlayer;
        }

        @Override
        public void onAudioSessionId(MediaPlayer2 mp, int audioSessionId) {
            // Stored so that getAudioSession can answer later.
            mediaCorePlayer.audioSessionId = audioSessionId;
            if (mediaCorePlayer.playerView != null) {
                mediaCorePlayer.playerView.onAudioSessionId(audioSessionId);
            }
        }
    }

    public static class BufferingHandler implements MediaPlayer2.OnBufferingUpdateListener {
        public final MediaCorePlayer mediaCorePlayer;

        public BufferingHandler(MediaCorePlayer mediaCorePlayer) {
            this.mediaCorePlayer = mediaCorePlayer;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer2 mp, int percent) {
            if (mediaCorePlayer.playerView != null) {
                mediaCorePlayer.playerView.onBufferingUpdate(percent);
            }
        }

        /** Every 300 ms while the engine polls: the played position. */
        @Override
        public void onPoll() {
            if (mediaCorePlayer.playerView != null) {
                mediaCorePlayer.playerView.onPositionChanged(mediaCorePlayer.getCurrentPosition());
            }
        }
    }

    public static class SeekCompleteHandler implements MediaPlayer2.OnSeekCompleteListener {
        public final MediaCorePlayer mediaCorePlayer;

        public SeekCompleteHandler(MediaCorePlayer mediaCorePlayer) {
            this.mediaCorePlayer = mediaCorePlayer;
        }

        @Override
        public void onSeekComplete() {
            if (mediaCorePlayer.playerView != null) {
                mediaCorePlayer.playerView.onSeekComplete();
            }
        }
    }

    public static class CueHandler implements MediaPlayer2.OnCueListener {
        public final MediaCorePlayer mediaCorePlayer;

        public CueHandler(MediaCorePlayer mediaCorePlayer) {
            this.mediaCorePlayer = mediaCorePlayer;
        }

        @Override
        public void onCues(List<SubtitleCue> cues) {
            if (mediaCorePlayer.playerView != null) {
                mediaCorePlayer.playerView.onCues(cues);
            }
        }
    }
}
