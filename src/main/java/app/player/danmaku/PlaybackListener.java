package app.player.danmaku;

/**
 * Description  : 播放时监听回调
 */

public interface PlaybackListener {
}
