/*
 * Adapts a web player engine (apolloView) to the MediaPlayer2 calls a PlayerView makes. Nearly
 * every call is forwarded to apolloView, and answers an empty value or does nothing while no
 * engine is attached. Engine events come in through sendMessage, are queued on a main-looper
 * handler, and onEvent turns them into PlayerView callbacks. apolloView and setDataSource must be
 * in place before prepare, because prepare is what sets active, and onEvent drops every event
 * while active is false. release clears active again and discards queued events.
 */
package app.youtube.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import app.player.progress2.BufferedProgressHandler;
import app.video.format.FormatInfo;
import app.video.format.TrackGroup2;
import media.player.MediaPlayer2;
import media.player.PlayerView;
import player.logging.Logger;

/**
 * The core player of a PlayerView for the web (Apollo, type 2000+) players: it drives the engine
 * page (apolloView) and turns the events the page posts (sendMessage) into the view's callbacks.
 */
public class ApolloPlayer implements MediaPlayer2 {
    /**
     * Used when logging events that onEvent does not recognise.
     */
    public static final String TAG = "QT_WebMediaPlayer";
    /**
     * Message codes that onEvent dispatches. Any other code is only logged.
     */
    public static final int MSG_START = 10000;
    public static final int MSG_ERROR = 10004;

    public Context context;
    public PlayerView playerView;
    public ApolloView apolloView;
    /**
     * Created with this player, so the engine's buffering and poll reports reach this player's
     * view.
     */
    public final ApolloListener listener = new ApolloListener(this);
    public BufferedProgressHandler progressHandler;
    /**
     * Bound to the main looper whatever thread builds the player, so onEvent and the view
     * callbacks it makes run on the main thread.
     */
    public final Handler eventHandler;
    public String[] urls;
    public boolean prepared;
    /**
     * Gate for onEvent. It is set only by prepare and cleared by release.
     */
    public boolean active;

    public ApolloPlayer(Context context) {
        this.context = context;
        this.eventHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onEvent(msg);
            }
        };
    }

    /** Posts an engine event to the player's thread; a null player drops it. */
    public static void sendMessage(ApolloPlayer player, int what, Message msg) {
        if (player == null) {
            return;
        }
        // Reuses the caller's message, so extras such as the error code in its data and the text
        // in obj survive; otherwise a pooled one is taken. Either way, what is overwritten with
        // the event code.
        Message message = msg != null ? msg : Message.obtain();
        message.what = what;
        player.eventHandler.sendMessage(message);
    }

    public final void onEvent(Message msg) {
        PlayerView view = playerView;
        // Events that arrive before prepare, after release, or while no view is attached are
        // dropped.
        if (view == null || !active) {
            return;
        }
        switch (msg.what) {
            case MSG_START:
                view.onWebViewPlaying();
                break;
            case MSG_ERROR:
                // Bundle.getInt gives 0 when "error_code" is missing, and String.valueOf turns a
                // null obj into "null". The extra code is always 0.
                view.onError(msg.getData().getInt("error_code"), 0, String.valueOf(msg.obj));
                break;
            default:
                Logger.log(TAG, "unknown event " + msg.what);
                break;
        }
    }

    @Override
    public void setDataSource(String[] paths) {
        urls = paths;
    }

    @Override
    public void setHeaders(Map<String, String> headers) {
        if (apolloView != null) {
            apolloView.setOptions(headers);
        }
    }

    /** Hands the url to the page and cues it from the start. */
    @Override
    public void prepare() {
        // Without an engine or without at least one URL, nothing changes. active stays false, so
        // later events are still dropped.
        if (apolloView == null || urls == null || urls.length == 0) {
            return;
        }
        // Set before the page is given the URL, so events the page posts in response already pass
        // onEvent.
        active = true;
        prepared = true;
        apolloView.setUrl(urls);
        apolloView.resetPlayer();
    }

    @Override
    public void start() {
        if (apolloView != null) {
            apolloView.start();
        }
    }

    @Override
    public void pause() {
        if (apolloView != null) {
            apolloView.pause();
        }
    }

    @Override
    public void stop() {
        // Only pauses: the page stays loaded and active stays true.
        pause();
    }

    @Override
    public void resume() {
        // resume, reset and replay all cue the page from the start again, rather than continuing
        // from the current position.
        if (apolloView != null) {
            apolloView.resetPlayer();
        }
    }

    @Override
    public void reset() {
        if (apolloView != null) {
            apolloView.resetPlayer();
        }
    }

    @Override
    public void replay() {
        if (apolloView != null) {
            apolloView.resetPlayer();
        }
    }

    @Override
    public void release() {
        // Cleared first and the queue emptied next, so no event queued before release reaches the
        // view afterwards.
        active = false;
        prepared = false;
        eventHandler.removeCallbacksAndMessages(null);
        if (progressHandler != null) {
            progressHandler.release();
        }
        if (apolloView != null) {
            apolloView.release();
        }
    }

    @Override
    public void seekTo(int position) {
        if (apolloView != null) {
            apolloView.seekTo(position);
        }
    }

    @Override
    public boolean selectTrack(int position) {
        return apolloView != null && apolloView.seekTo(position);
    }

    @Override
    public boolean isPlaying() {
        return apolloView != null && apolloView.isPlaying();
    }

    @Override
    public int getVideoWidth() {
        // Measures the web view rather than the video. It is 0 before layout or without an engine,
        // and getVideoHeight works the same way.
        View view = apolloView != null ? apolloView.getView() : null;
        return view != null ? view.getWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        View view = apolloView != null ? apolloView.getView() : null;
        return view != null ? view.getHeight() : 0;
    }

    @Override
    public FormatInfo getDebugInfo() {
        return null;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (apolloView != null) {
            apolloView.setLayoutParams(params);
        }
    }

    @Override
    public int getPlaybackState() {
        // The state is taken from the player view, not the engine, and is -1 without a view.
        return playerView != null ? playerView.getCurrState() : -1;
    }

    @Override
    public void detachSurface() {
        View view = apolloView != null ? apolloView.getView() : null;
        // Takes the web view out of its parent so it can be attached elsewhere. Nothing happens
        // unless the parent is a ViewGroup.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public int getSurfaceType() {
        return apolloView != null ? apolloView.getSurfaceType() : -1;
    }

    @Override
    public void setMuted(boolean isMute) {
        if (apolloView != null) {
            apolloView.setMute2(isMute);
        }
    }

    @Override
    public Bitmap captureFrame() {
        return apolloView != null ? apolloView.getFrame() : null;
    }

    @Override
    public FormatInfo getStats() {
        return null;
    }

    @Override
    public TrackGroup2 getMediaInfo() {
        return null;
    }

    @Override
    public int getCurrentPosition() {
        // 0 without an engine. The engine's position also feeds ApolloListener.onPoll.
        return apolloView != null ? apolloView.getCurrentPosition() : 0;
    }

    /** The page does not report a duration. */
    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getAudioSession() {
        return apolloView != null ? apolloView.getAudioSessionId() : 0;
    }

    @Override
    public void setSpeed(float rate) {
        if (apolloView != null) {
            apolloView.setPlaySpeed(rate);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if (apolloView != null) {
            apolloView.setLooping(looping);
        }
    }

    @Override
    public void setBufferSize(int color) {
        if (apolloView != null) {
            apolloView.setBackgroundColor(color);
        }
    }

    @Override
    public int getBufferPercent() {
        return apolloView != null ? apolloView.getBufferedPercentage() : 0;
    }

    @Override
    public boolean isBuffering() {
        return false;
    }

    @Override
    public boolean isSeekable() {
        return apolloView != null && apolloView.canSeek();
    }

    @Override
    public int getPlayerType() {
        // 2001 is reported when no engine is attached.
        return apolloView != null ? apolloView.getPlayerType() : 2001;
    }
}
