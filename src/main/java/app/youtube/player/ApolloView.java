package app.youtube.player;

import android.content.Context;
import android.view.View;

import media.player.AbstractMediaPlayer;
import media.player.apollo.ApolloBasePlayer;

/**
 * A web player engine running a page in the WebView of its web host.
 */
public abstract class ApolloView extends AbstractMediaPlayer implements ApolloBasePlayer {
    public Context context;
    public WebHost webHost;
    // The position the page was last cued or sought to, in ms.
    public int currentTime;

    public ApolloView(Context context, WebHost webHost) {
        this.context = context;
        this.webHost = webHost;
    }

    @Override
    public View getView() {
        return webHost != null ? webHost.getView() : null;
    }

    /** Drops the listeners; the page itself is stopped by the subclass. */
    @Override
    public void release() {
        clearListeners();
    }
}
