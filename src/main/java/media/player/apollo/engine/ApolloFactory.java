package media.player.apollo.engine;

import android.content.Context;

import app.youtube.player.WebHost;

/**
 * The web host an Apollo engine is built on. audioEnabled is what the listener answered when
 * asked whether audio is wanted; without it the page's media stays muted until it asks.
 */
public class ApolloFactory extends WebHost {
    public final boolean audioEnabled;

    public ApolloFactory(Context context, boolean audioEnabled) {
        super(context);
        this.audioEnabled = audioEnabled;
        webView.getSettings().setMediaPlaybackRequiresUserGesture(!audioEnabled);
    }
}
