/*
 * Read-only playback state: prepared and stopped flags and track groups, as taken by
 * PlayerChecker.canPlay.
 */
package app.player;

import app.video.format.TrackGroup2;

public interface PlaybackInfo
{

    boolean isPrepared();
    boolean isStopped();

    TrackGroup2 getTrackInfo();

}
