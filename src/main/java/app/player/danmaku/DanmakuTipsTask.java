/*
 * Runnable that, when the manager's tipsTarget is set, treats it as a PlayerManager and asks its
 * params callback to hide the player controls.
 */
package app.player.danmaku;

import app.player.config.PlayerManager;
import player.logging.Logger;

public class DanmakuTipsTask implements Runnable {
    public final DanmakuManager host;

    public DanmakuTipsTask(DanmakuManager host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.tipsTarget != null) {
            // tipsTarget must be a PlayerManager, or this cast throws.
            PlayerManager playerManager = (PlayerManager) host.tipsTarget;
            Logger.d("QT_MediaPlayerManager", "onShowDanmakuTips");
            if (playerManager.params.callback != null) {
                playerManager.params.callback.hideControls();
            }
        }
    }
}
