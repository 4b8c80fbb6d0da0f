/*
 * Deferred task that re-cues the owning player's stored video URL and params through executePlay,
 * but only while that player has a web host.
 */
package app.youtube.player;

public class PlayRunnable implements Runnable {

    public final YoutubePlayer.JsHandler jsHandler;

    public PlayRunnable(YoutubePlayer.JsHandler jsHandler) {
        this.jsHandler = jsHandler;
    }

    @Override
    public void run() {
        YoutubePlayer player = this.jsHandler.getPlayer();
        if(player.webHost != null) {
            player.executePlay(player.videoUrl, player.params);
        }

    }
}
