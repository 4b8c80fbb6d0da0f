/*
 * Switches playback between paused and playing on each tap, asking the shared PlayerManager for
 * the current state and updating the play icon held by the PlayerComponent that attached this
 * listener once its first frame rendered.
 */
package com.galbeto.ralmenix.internal.fragment.video;

import android.view.View;
import android.widget.ImageView;

import app.player.config.PlayerManager;

// Toggles playback on tap and shows the play icon while paused.
public final class PlayerClickListener implements View.OnClickListener {
    public final PlayerManager playerManager;
    public final PlayerComponent component;

    public PlayerClickListener(PlayerManager playerManager, PlayerComponent component) {
        this.playerManager = playerManager;
        this.component = component;
    }

    @Override
    public final void onClick(View it) {
        if (this.playerManager.isPlaying()) {
            this.playerManager.pausePlayback();
            ImageView playIcon = this.component.playIcon;
            // playIcon is null when bit 16 of the component's defaultsMask was set, so the icon
            // step is skipped.
            if (playIcon != null) {
                playIcon.setVisibility(View.VISIBLE);
            }
        } else {
            this.playerManager.resumePlayback();
            ImageView playIcon = this.component.playIcon;
            if (playIcon != null) {
                playIcon.setVisibility(View.GONE);
            }

        }
    }
}
