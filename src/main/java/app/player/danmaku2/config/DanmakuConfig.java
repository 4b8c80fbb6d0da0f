package app.player.danmaku2.config;

/**
 * Limits on how many danmaku items of each kind are shown at once; -1 means no limit.
 */
public final class DanmakuConfig {
    public static int scrollMaxCount = -1;
    public static int topMaxCount = -1;
    public static int bottomMaxCount = -1;
    public static int specialMaxCount = -1;

    private DanmakuConfig() {
    }
}
