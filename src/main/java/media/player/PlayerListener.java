/*
 * Callback interface for player events. It covers lifecycle events (prepared, first frame,
 * completion, reset, release), buffering, progress, subtitle text and errors. It also has queries
 * such as isLive, getRetryCount and hasVideo. PlayerEvents takes this type as a parameter but, as
 * written, calls none of its methods.
 */
package media.player;

import app.media.crypt.VideoInfo;
import app.video.format.TrackGroup2;
import media.player.model.MediaError;
import media.player.model.SubtitleCue;
import java.util.List;

public interface PlayerListener {
    void onCompletion();
    void onMoovReaded(long moovOffset, long moovSize);
    void onBoxParsed(VideoInfo info);
    void onSniffer(String url, long fileSize);
    void onSegmentsLoaded(List<SubtitleCue> segments);
    void onBufferingStart();
    void onBufferUpdate(int percent, int state);
    void onProgress(int second);
    void onPositionChanged(long position);
    void onTextChanged(boolean isSubtitle, String text);
    boolean onInfo(int position, int second, String msg);
    void onAudioSessionId(int audio);
    void onError(MediaError errorCode);
    boolean isLive();
    void onPlayStateChanged(boolean isPlaying, int playbackState);
    void onVolumeChanged(int volume);
    void onReset();
    void onRestart();
    void onPrepared();
    void onRenderedFirstFrame();
    void onQualityChanged(int quality);
    void onSurfaceChanged(boolean hasSurface, TrackGroup2 mediaInfo, boolean hasTextTrack);
    void onSizeChanged(int width, int height);
    void onNoneAvailableExtractor();

    int getRetryCount();
    boolean isPrepared();
    boolean hasVideo();
    boolean hasAudio();
    void onRelease();
    void onTick();
    void onLoadingChanged(boolean isLoading);
    void onRetry();
    void onTrackSelected(int index, int groupIndex);
    void onTimeout(int second);
    void onBufferingUpdate(int percent);
    void onSeekComplete();
    void onPaused();
    void onReplay();

    /**
     * Byte-stream callback: chunks arrive through onData, and the end is signalled through
     * onFinish.
     */
    interface ByteCallback {
        void onData(byte[] data);
        void onFinish();
    }
}
