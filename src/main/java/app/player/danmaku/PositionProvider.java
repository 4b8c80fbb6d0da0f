package app.player.danmaku;

/**
 * Description  : 获取播放器的位置
 */

public interface PositionProvider {
}
