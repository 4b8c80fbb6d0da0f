/*
 * Empty marker type. DanmakuTipsTask casts the manager's tipsTarget to PlayerManager.
 */
package app.player.danmaku;

public interface DanmakuTarget {
}
