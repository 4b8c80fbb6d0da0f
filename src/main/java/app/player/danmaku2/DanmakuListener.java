/*
 * Empty listener interface that declares no methods, constants or nested types.
 */
package app.player.danmaku2;

public interface DanmakuListener {
}
