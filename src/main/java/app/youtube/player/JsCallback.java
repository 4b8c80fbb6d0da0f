package app.youtube.player;

/**
 * Calls from the player page's script.
 */
public interface JsCallback {
    void onError(String message);
}
