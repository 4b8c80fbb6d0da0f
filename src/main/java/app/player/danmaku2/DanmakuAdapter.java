/*
 * Exposes a DanmakuController to code that expects a DanmakuSource by holding it in a public final
 * field.
 */
package app.player.danmaku2;

import app.sdk.media.player.danmaku.source.DanmakuSource;

public class DanmakuAdapter
        implements DanmakuSource {
    public final DanmakuController controller;

    public DanmakuAdapter(DanmakuController danmakuController) {
        controller = danmakuController;
    }
}
