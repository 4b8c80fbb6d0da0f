package app.youtube.player;

import app.player.MediaPlayer2;

/**
 * What a web player engine reports to: it carries the ApolloPlayer that owns the engine, and the
 * engine posts its events to that player (ApolloPlayer.sendMessage). In web view mode it also
 * takes the buffered progress of the player's progress handler.
 */
public class ApolloListener implements MediaPlayer2.OnBufferingUpdateListener {
    public final ApolloPlayer player;

    public ApolloListener(ApolloPlayer player) {
        this.player = player;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer2 mp, int percent) {
        if (player.playerView != null) {
            player.playerView.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onPoll() {
        if (player.playerView != null) {
            player.playerView.onPositionChanged(player.getCurrentPosition());
        }
    }
}
