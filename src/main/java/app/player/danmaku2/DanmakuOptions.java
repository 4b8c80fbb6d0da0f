/*
 * Empty interface with no members; DanmakuController implements it.
 */
package app.player.danmaku2;

public interface DanmakuOptions {
}
