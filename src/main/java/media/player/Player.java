package media.player;

import android.os.Handler;

import app.media.crypt.VideoInfo;
import app.video.format.TrackGroup2;
import media.player.model.SubtitleCue;

import java.util.List;

/**
 * What a core player reports to the view that owns it (PlayerView).
 */
public interface Player {
    void onBufferingStart();

    /** Web view playback position, in ms. */
    void onWebViewPosition(int millis);

    void onAudioRenderedFirstFrame();

    /** Prepared; rotation is the quality reported to the listener. */
    void onPrepared(int rotation);

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onSurfaceChanged();

    void onWebViewPaused();

    void onWebViewPlaying();

    void onVideoRenderedFirstFrame();

    void onCompletion();

    /** An error; returns whether it was handled. */
    boolean onError(int what, int extra, String message);

    void onPositionChanged(long duration);

    void onBufferingEnd();

    void onVideoSizeChanged(int width, int height);

    /** A seek from prevPosition to position. */
    void onSeekStart(int position, int prevPosition);

    /** A transfer started (isNetwork, uri scheme). */
    void onTransferStart(boolean isNetwork, String scheme);

    void onBytesTransferred(boolean isNetwork, int bytesTransferred);

    void onM3U8Info(int first, int second);

    void onTransferEnd(boolean isNetwork);

    void onSniffer(String brand, long available);

    void onMoovReaded(long moovSize, long available);

    void onNoneAvailableExtractor();

    void onTracksChanged(boolean stopped, TrackGroup2 trackInfo, boolean decoderChanged);

    /** Whether the listener wants audio (the web player asks before it builds its view). */
    boolean isAudioEnabled();

    void onAudioSessionId(int audioSessionId);

    /** The encryption box of the source was parsed. */
    void onBoxParsed(VideoInfo info);

    /** Subtitle cues to show now. */
    void onCues(List<SubtitleCue> cues);

    int getCurrState();

    /** Whether the soft (extension) Exo decoder is installed. */
    boolean isExoSoftInstalled();

    boolean isApolloInstalled();

    boolean isPrepared();

    Handler getHandler();
}
