package media.player.danmaku.control;

/**
 * Told how many danmaku items are on screen after each drawn frame.
 */
public interface EngineCallback {
    default void onDanmakuCount(int count) {
    }
}
