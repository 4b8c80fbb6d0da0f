package media.player;

import android.os.Handler;

import app.media.crypt.VideoInfo;
import app.video.format.TrackGroup2;
import media.player.model.SubtitleCue;

import java.util.List;

/**
 * What a core player reports to the view that owns it (PlayerView). Several names differ from the
 * event they carry; the comment on each gives the event.
 */
public interface Player {
    /** Buffering started. */
    void start();

    /** Web view playback position, in ms. */
    void seekTo(int millis);

    /** The audio renderer drew its first frame. */
    void stop();

    /** Prepared; rotation is the quality reported to the listener. */
    void setRotation(int rotation);

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    /** The surface changed. */
    void reset();

    /** The web view paused. */
    void prepareAsync();

    /** The web view is playing. */
    void resume();

    /** The video renderer drew its first frame. */
    void finish();

    void onCompletion();

    /** An error; returns whether it was handled. */
    boolean checkCodec(int what, int extra, String message);

    /** The played position changed. */
    void setDuration(long duration);

    /** Buffering ended. */
    void pause();

    /** The video size changed. */
    void setSpeed(int width, int height);

    /** A seek from prevPosition to position. */
    void setBufferSizeFromView(int position, int prevPosition);

    /** A transfer started (isNetwork, uri scheme). */
    void setOption(boolean isNetwork, String scheme);

    /** Bytes were transferred (isNetwork, byte count). */
    void setMuted(boolean isNetwork, int bytesTransferred);

    /** M3U8 info. */
    void setBufferRange(int first, int second);

    /** A transfer ended (isNetwork). */
    void setLooping2(boolean isNetwork);

    void onSniffer(String brand, long available);

    void onMoovReaded(long moovSize, long available);

    void onNoneAvailableExtractor();

    /** The tracks changed. */
    void setDisplay(boolean stopped, TrackGroup2 trackInfo, boolean decoderChanged);

    /** Whether the listener wants audio (the web player asks before it builds its view). */
    boolean getSubtitleIdle();

    void onAudioSessionId(int audioSessionId);

    /** The encryption box of the source was parsed. */
    void setDataSource(VideoInfo info);

    /** Subtitle cues to show now. */
    void setTracks(List<SubtitleCue> cues);

    int getCurrState();

    /** Whether the soft (extension) Exo decoder is installed. */
    boolean isBuffering();

    /** Whether the Apollo player is installed. */
    boolean isPlaying();

    boolean isPrepared();

    Handler getHandler();
}
