/*
 * Declares the contract an engine implements: it hands out its View for the caller to place, takes
 * its source as a string array, and exposes playback control, position and buffering queries,
 * playback settings and teardown. Three teardown calls are declared (release, destroy, dispose)
 * and no order between them is fixed here, so each implementation decides what each one frees.
 */
package media.player.apollo;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * A web (Apollo) player engine: a page that plays one url in a WebView.
 */
public interface ApolloBasePlayer {
    View getView();

    void setUrl(String[] url);

    void start();

    void pause();

    boolean seekTo(int msec);

    int getCurrentPosition();

    boolean isPlaying();

    boolean isReady();

    boolean canSeek();

    void requestPlayerFocus();

    void resetPlayer();

    void release();

    void destroy();

    void dispose();

    int getSurfaceType();

    int getBufferedPercentage();

    int getBufferedDuration();

    void setLayoutParams(ViewGroup.LayoutParams params);

    int getAudioSessionId();

    int getPlayerType();

    Bitmap getFrame();

    void setPlaySpeed(float speed);

    void setLooping(boolean looping);

    void setBackgroundColor(int color);

    void setMute2(boolean mute);

    void setOptions(Map<String, String> options);
}
