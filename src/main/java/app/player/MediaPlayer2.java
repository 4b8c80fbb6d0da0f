package app.player;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.TextureView;

import media.player.PlayerFeature;
import app.video.format.FormatInfo;
import app.video.format.TrackGroup2;

import java.io.IOException;
import java.util.Map;

/**
 * Common contract for the players PlayerStrategy builds, whichever engine backs them.
 */
public interface MediaPlayer2
{
    void setAutoPlay(boolean autoPlay);
    void prepareAsync();
    void prepare();
    /**
     * Takes several Uris plus request headers. Source problems surface as IOException.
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
    void setAudioSessionId(int sessionId);
    int getAudioSessionId();
    
    void setMute(boolean mute);
    void setLooping(boolean looping);
    void setSpeed(float speed);

    void setOnErrorListener(OnErrorListener L);
    void setOnStateListener(OnStateListener L);

    void setFeature(PlayerFeature feature);
    
    FormatInfo getVideoInfo();
    FormatInfo getAudioInfo();

    void setScreenOnWhilePlaying(boolean screenOn);

    TrackGroup2 getTrackInfo();
    /**
     * Takes its own path, separate from the data source set on the player.
     */
    Bitmap getFrameAtTime(String path, long timeUs);

    void setOnBufferingListener(OnBufferingListener L);
    void setOnProgressListener(OnProgressListener L);
    void setOnSeekListener(OnSeekListener L);
    void setOnInfoListener(OnInfoListener L);
    void setOnPreparedListener(OnPreparedListener listener);
    void setOnTimedTextListener(OnTimedTextListener listener);    
    void setOnVideoSizeListener(OnVideoSizeListener listener);
    void setOnSeekCompleteListener(OnSeekCompleteListener listener);
    void setOnCompletionListener(OnCompletionListener listener);

    int getBufferPosition();
    int getBufferPercentage();

    boolean isSeeking();

    /**
     * These listener interfaces declare no methods. They only type what the setters accept.
     */
    interface OnStateListener { }
    interface OnProgressListener { }
    interface OnBufferingListener { }
    interface OnSeekListener { }
    interface OnInfoListener { }
    interface OnPreparedListener { }
    interface OnTimedTextListener { }
    interface OnVideoSizeListener { }
    interface OnSeekCompleteListener { }
    interface OnCompletionListener { }
    /**
     * The only listener with callbacks: one for a player error with a code, one for an error at
     * completion.
     */
    interface OnErrorListener {
        void onError(MediaPlayer2 player, int what);
        void onCompletionError();
    }
}
