package app.player.render;

import media.player.PlayerView;
import common.text.StringUtils;

/**
 * renderer stays null until a caller assigns it.
 */
public class RendererHolder {
    public static final String TAG = StringUtils.newBuilder("QT_").append(RendererHolder.class
            .getSimpleName()).toString();
    public PlayerView config;
    public VideoRenderer renderer;

    public RendererHolder(PlayerView config) {
        this.config = config;
    }

    /** Puts the controller view back to its initial state for a new playback. */
    public void reset() {
        if (renderer != null) {
            renderer.reset();
        }
    }
}
