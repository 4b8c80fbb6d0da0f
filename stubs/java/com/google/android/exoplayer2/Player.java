// Stand-in for ExoPlayer (2.9/2.10 fork) Player, written from the app's calls.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/** A media player's controls and state, and its listener for state events. */
public interface Player {

    /** Has no media, or stopped or failed. */
    int STATE_IDLE = 1;
    /** Cannot play from the current position yet (preparing or seeking). */
    int STATE_BUFFERING = 2;
    /** Can play from the current position; plays when playWhenReady is set. */
    int STATE_READY = 3;
    /** Played to the end. */
    int STATE_ENDED = 4;

    int REPEAT_MODE_OFF = 0;
    /** Repeats the current item. */
    int REPEAT_MODE_ONE = 1;
    /** Repeats the whole playlist (here: the one item). */
    int REPEAT_MODE_ALL = 2;

    /** Player events. All methods default to no-ops. */
    interface EventListener {

        /** The tracks, or the renderers' selections among them, changed. */
        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        /** The player started or stopped loading its media. */
        default void onLoadingChanged(boolean isLoading) {
        }

        /** playWhenReady or the playback state (a STATE_ constant) changed. */
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        /** Playback failed; the player is now idle. */
        default void onPlayerError(ExoPlaybackException error) {
        }

        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }
    }

    void addListener(EventListener listener);

    /** One of the STATE_ constants. */
    int getPlaybackState();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    /** One of the REPEAT_MODE_ constants. */
    void setRepeatMode(int repeatMode);

    /** Seeks to positionMs in the current media. */
    void seekTo(long positionMs);

    void setPlaybackParameters(PlaybackParameters playbackParameters);

    /** Stops playback; with reset, the media, tracks and position are dropped as well. */
    void stop(boolean reset);

    /** Frees the player. It must not be used afterwards. */
    void release();

    /** The track type (C.TRACK_TYPE_*) of the renderer at index. */
    int getRendererType(int index);

    TrackGroupArray getCurrentTrackGroups();

    TrackSelectionArray getCurrentTrackSelections();

    /** The playback position in ms. */
    long getCurrentPosition();

    /** The media's duration in ms, or C.TIME_UNSET when unknown. */
    long getDuration();

    /** How much of the media is buffered, 0 to 100; 0 when the duration is unknown. */
    int getBufferedPercentage();
}
