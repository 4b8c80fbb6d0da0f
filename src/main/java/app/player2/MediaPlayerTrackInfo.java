/*
 * Builds track groups from an Android MediaPlayer's track list and exposes them through
 * PlaybackInfo. getAudioTracks and getSubtitleTracks each scan getTrackInfo(), put one Flag per
 * matching track into a new TrackGroup2 and cache that group in a field, so later calls return the
 * same object without asking the player again. getTrackInfo combines the two cached groups, and
 * isPrepared hands this object to PlayerChecker.canPlay.
 */
package app.player2;

import android.media.MediaFormat;
import android.media.MediaPlayer;

import app.video.format.Flag;
import app.video.format.TrackGroup2;
import app.player.PlaybackInfo;
import app.player.PlayerChecker;

import java.util.ArrayList;

public class MediaPlayerTrackInfo implements PlaybackInfo{
    /**
     * Cached audio group, null until getAudioTracks succeeds; once getTrackInfo merges, it also
     * carries the subtitle group's adaptiveTracks and groupId.
     */
    public TrackGroup2 audioTracks;
    public TrackGroup2 subtitleTracks;
    public MediaPlayer mediaPlayer;

    public MediaPlayerTrackInfo(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Returns null only when neither group can be built, for example when mediaPlayer is null.
     */
    @Override
    public TrackGroup2 getTrackInfo() {
        TrackGroup2 audios = getAudioTracks();
        TrackGroup2 subtitles = getSubtitleTracks();

        if (subtitles == null) {
            return audios;
        } else if (audios == null){
            return subtitles;
        } else {
            // The audio group is the cached field itself, so this overwrite persists in later
            // getAudioTracks results.
            audios.adaptiveTracks = subtitles.adaptiveTracks;
            audios.groupId = subtitles.groupId;
            return audios;
        }
    }

    @Override
    public boolean isPrepared() {
        return PlayerChecker.canPlay(this);
    }

    /**
     * Reports stopped unconditionally, whatever the player is doing.
     */
    @Override
    public boolean isStopped() {
        return true;
    }

    /**
     * Returns the cached group if present; otherwise needs a non-null mediaPlayer, and returns
     * null without one or when a query throws.
     */
    public TrackGroup2 getAudioTracks() {
        if (audioTracks != null) {
            return audioTracks;
        }

        try {
            if (mediaPlayer != null) {
                // This is assigned before querying and cleared again if a query throws, so later
                // calls retry.
                audioTracks = new TrackGroup2();
                // The selected audio index is fetched but not kept, so this method never sets the
                // audio group's groupId.
                String.valueOf(mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO));
                ArrayList<Flag> audioTrackList = new ArrayList<Flag>();
                MediaPlayer.TrackInfo[] trackInfoArray = mediaPlayer.getTrackInfo();

                int len = trackInfoArray.length;

                // Example: tracks [video, audio, subtitle, audio] yield two audio flags, both with
                // value true, in track order.
                for (int i = 0; i < len; i++) {
                    MediaPlayer.TrackInfo trackInfo = trackInfoArray[i];
                    if (trackInfo.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                        Flag flag = new Flag();
                        // index, MIME type and language are read but not stored
                        String.valueOf(i);
                        flag.value = true;

                        MediaFormat format = trackInfo.getFormat();
                        if (format != null) {
                            format.getString(MediaFormat.KEY_MIME);
                        }

                        trackInfo.getLanguage();

                        audioTrackList.add(flag);
                    }
                }
                audioTracks.fixedTracks = audioTrackList;

                return audioTracks;
            }
        } catch (Exception e) {
            audioTracks = null;
            e.printStackTrace();
        }

        return null;
    }

    public TrackGroup2 getSubtitleTracks() {
        if (subtitleTracks != null) {
            return subtitleTracks;
        }

        try {
            if (mediaPlayer != null) {
                subtitleTracks = new TrackGroup2();
                // groupId holds the selected subtitle index as text; for example, index 2 becomes
                // "2".
                subtitleTracks.groupId = String.valueOf(mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE));
                ArrayList<Flag> subTitleTrackList = new ArrayList<Flag>();
                MediaPlayer.TrackInfo[] trackInfoArray = mediaPlayer.getTrackInfo();

                int len = trackInfoArray.length;

                for (int i = 0; i < len; i++) {
                    MediaPlayer.TrackInfo trackInfo = trackInfoArray[i];

                    if (trackInfo.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE) {
                        Flag flag = new Flag();
                        // index, MIME type and language are read but not stored
                        String.valueOf(i);
                        flag.value = true;

                        MediaFormat format = trackInfo.getFormat();
                        if (format != null) {
                            format.getString(MediaFormat.KEY_MIME);
                        }

                        trackInfo.getLanguage();

                        subTitleTrackList.add(flag);
                    }
                }
                // Subtitle flags go in adaptiveTracks, not fixedTracks, which lets getTrackInfo
                // place them beside the audio flags.
                subtitleTracks.adaptiveTracks = subTitleTrackList;

                return subtitleTracks;
            }
        } catch (Exception e) {
            subtitleTracks = null;
            e.printStackTrace();
        }

        return null;
    }
}
