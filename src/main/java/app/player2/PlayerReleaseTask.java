/*
 * Runnable that queries a MediaPlayerTrackInfo's audio and subtitle tracks, so that work can run
 * off the calling thread.
 */
package app.player2;

public class PlayerReleaseTask implements Runnable {
    public final MediaPlayerTrackInfo player;

    public PlayerReleaseTask(MediaPlayerTrackInfo trackInfo) {
        player = trackInfo;
    }

    @Override
    public void run() {
        player.getAudioTracks();
        player.getSubtitleTracks();
    }
}
