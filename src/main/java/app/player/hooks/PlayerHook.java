package app.player.hooks;

/**
 * 播放器Hook
 */
public interface PlayerHook {
}
