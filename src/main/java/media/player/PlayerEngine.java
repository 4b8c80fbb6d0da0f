/*
 * Abstract contract for a playback engine. It declares commands for the data source, async
 * preparation, start, pause, seek, stop, reset and release, and settings for mute, volume, speed,
 * rotation, buffer range, display and options. It also declares state queries for playing,
 * prepared, buffering and seeking, and callback methods for completion, audio session id,
 * onMoovReaded, onSniffer and onNoneAvailableExtractor.
 */
package media.player;

import media.player.model.SubtitleCue;
import app.video.format.TrackGroup2;
import app.media.crypt.VideoInfo;

import java.util.List;

/**
 * The abstract modifiers here change nothing, since every interface is implicitly abstract and its
 * methods are implicitly public abstract.
 */
public abstract interface PlayerEngine
{
  public abstract void start();

  public abstract void seekTo(int paramInt);

  public abstract void setVideoSize(int paramInt1, int paramInt2);

  public abstract void setDuration(long paramLong);

  public abstract void setDataSource(VideoInfo paramVideoInfo);

  public abstract void setTracks(List<SubtitleCue> paramList);

  public abstract void setLooping2(boolean paramBoolean);

  public abstract void setMuted(boolean paramBoolean, int paramInt);

  public abstract void setDisplay(boolean paramBoolean1, TrackGroup2 paramTrackGroup2, boolean paramBoolean2);

  public abstract void setOption(boolean paramBoolean, String paramString);

  public abstract boolean checkCodec(int paramInt1, int paramInt2, String paramString);

  public abstract void pause();

  public abstract void setBufferRange(int paramInt1, int paramInt2);

  public abstract void setVolume(int paramInt);

  public abstract void setSpeed(int paramInt1, int paramInt2);

  public abstract boolean isPlaying();

  public abstract void stop();

  public abstract void setRotation(int paramInt);

  public abstract void release();

  public abstract boolean isPrepared();

  public abstract boolean isBuffering();

  public abstract int getCurrState();

  public abstract boolean isSeeking();

  public abstract void reset();

  public abstract void prepareAsync();

  public abstract void resume();

  public abstract void finish();

  public abstract void onAudioSessionId(int paramInt);

  public abstract void onCompletion();

  public abstract void onMoovReaded(long paramLong1, long paramLong2);

  public abstract void onSniffer(String paramString, long paramLong);

  public abstract void onNoneAvailableExtractor();
}
