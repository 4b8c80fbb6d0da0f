/*
 * Static helper taking a MediaPlayer2 error listener; its method body is empty.
 */
package app.player;

public final class ListenerHelper {

    public static void setErrorListener(final MediaPlayer2.OnErrorListener listener) {
    }

}
