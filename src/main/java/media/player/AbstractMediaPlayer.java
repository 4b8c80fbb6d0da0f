package media.player;

import app.youtube.player.ApolloListener;

/**
 * The listeners a web player engine reports to; PlayerView gives all six the ApolloListener of
 * the ApolloPlayer that owns the engine.
 */
public abstract class AbstractMediaPlayer {
    public ApolloListener preparedListener;
    public ApolloListener completionListener;
    public ApolloListener errorListener;
    public ApolloListener infoListener;
    public ApolloListener seekCompleteListener;
    public ApolloListener videoSizeListener;

    public void clearListeners() {
        preparedListener = null;
        completionListener = null;
        errorListener = null;
        infoListener = null;
        seekCompleteListener = null;
        videoSizeListener = null;
    }
}
