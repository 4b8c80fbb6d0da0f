/*
 * Contract for every player PlayerStrategy builds: data source and display setup, transport
 * controls, playback, format and track queries, and one setter per callback listener. The listener
 * interfaces are nested here, so implementations and callers share the same callback types.
 * FormatInfo and TrackGroup2 carry the format and track data it reports.
 */
package app.player;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.TextureView;

import media.player.PlayerFeature;
import app.video.format.FormatInfo;
import app.video.format.TrackGroup2;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import media.player.model.SubtitleCue;

public interface MediaPlayer2
{
    void setHostCallback(PlayerFeature hostCallback);
    void prepareAsync(boolean keepPosition);
    void releaseTexture();
    /**
     * Takes an array of URIs with a single header map shared by all of them.
     */
    void setDataSource(Uri[] source, Map<String, String> headers) throws IOException;
	
    void setVideoTextureView(TextureView textureView);
    void setDisplay(SurfaceHolder holder);
    void start();
    void pause();
    
    void seekTo(int pos);
    
    void reset();
    void release();
    
    // play state
    int getVideoWidth();
    int getVideoHeight();
    int getDuration();
    int getCurrentPosition();
	boolean isPlaying();
	
    // audio
    void setAudioStreamType(int streamType);
    int getDecoderType();
    
    void setMute(boolean mute);
    void setLooping(boolean looping);
    void setSpeed(float speed);

    /**
     * Takes the OnErrorListener declared below, the same type ListenerHelper.setErrorListener
     * accepts.
     */
    void setOnErrorListener(OnErrorListener L);
    void setOnSurfaceListener(OnSurfaceListener L);

    void releaseDisplay();
    
    FormatInfo getVideoInfo();
    FormatInfo getAudioInfo();

    void setScreenOnWhilePlaying(boolean screenOn);

    TrackGroup2 getTrackInfo();
    Bitmap getFrameAtTime(String path, long timeUs);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener L);
    void setOnProgressListener(OnProgressListener L);
    void setOnAudioSessionListener(OnAudioSessionListener L);
    void setOnInfoListener(OnInfoListener L);
    void setOnPreparedListener(OnPreparedListener listener);
    void setOnTimedTextListener(OnTimedTextListener listener);    
    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
    void setOnSeekCompleteListener(OnSeekCompleteListener listener);
    void setOnCompletionListener(OnCompletionListener listener);

    int getBufferedProgress();
    int getBufferPercentage();

    boolean isSeeking();
    void setOnCueListener(OnCueListener listener);

    /**
     * OnSurfaceListener, OnProgressListener and OnTimedTextListener declare no methods, so an
     * implementation can call nothing on them. They appear here and in PlayerHelper only as
     * parameter types.
     */
    interface OnSurfaceListener { }
    interface OnProgressListener { }
    /**
     * Carries two separate signals: a buffering percent tied to a player, and a poll with no
     * arguments.
     */
    interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer2 player, int percent);
        // Every 300 ms while the engine's progress handler polls.
        void onPoll();
    }
    interface OnAudioSessionListener {
        void onAudioSessionId(MediaPlayer2 player, int audioSessionId);
    }
    interface OnInfoListener {
        boolean onInfo(MediaPlayer2 player, int what, int extra);
    }
    interface OnPreparedListener {
        void onPrepared(MediaPlayer2 player);
    }
    interface OnTimedTextListener { }
    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer2 player, int width, int height, int rotation);
    }
    interface OnSeekCompleteListener {
        void onSeekComplete();
    }
    interface OnCompletionListener {
        void onCompletion();
    }
    /**
     * Receives the current subtitle cues as a list of SubtitleCue.
     */
    interface OnCueListener {
        void onCues(List<SubtitleCue> cues);
    }
    /**
     * A player error: what is the error type, extra its code, msg its description.
     */
    interface OnErrorListener {
        boolean onError(MediaPlayer2 player, int what, int extra, String msg);
    }
}
