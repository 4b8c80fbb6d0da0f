/*
 * Checks the intro video component under Robolectric. A PlayerComponent is added as a lifecycle
 * observer to an activity that is already resumed; it places a PlayerView in the given container
 * and drives its core's state machine. The tests poll that state until it reaches 3 (playing).
 * Pausing the activity must empty the container and return the state to 0. A path that cannot be
 * opened must end with the type-1001 core playing.
 */
package com.galbeto.ralmenix.internal.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import media.player.PlayerView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayerComponentTest {

    /** The profile's intro video: on resume a PlayerManager plays the url in the container; pause tears it down. */
    @Test
    public void introVideoPlaysWhileResumed() throws Exception {
        // A 1024-byte file of zeros only gives the component a path that exists; its content is
        // not a real video.
        File video = File.createTempFile("intro", ".mp4");
        Files.write(video.toPath(), new byte[1024]);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        PlayerComponent component = new PlayerComponent(container, video.getAbsolutePath(), null, null, null, 0x1c);
        // setup() has already resumed the activity, so adding the observer replays the lifecycle
        // events up to resume, which is where playback starts.
        activity.getLifecycle().addObserver(component);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(component.player);
        assertTrue(container.getChildAt(0) instanceof PlayerView);
        PlayerView view = component.player.playerCore;
        // Up to 100 polls, each idling the main looper and sleeping 20 ms, give the core about 2 s
        // to reach state 3.
        for (int i = 0; i < 100 && view.stateMachine.currentState != 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(3, view.stateMachine.currentState); // playing

        controller.pause();
        assertEquals(0, container.getChildCount());
        assertEquals(0, view.stateMachine.currentState); // released
    }

    /** A core error falls back to the next core: Exo cannot open the file, the system MediaPlayer then plays it. */
    @Test
    public void coreErrorFallsBackToSystemPlayer() throws Exception {
        // Every data source reports a 5000 ms duration to the shadow MediaPlayer, so the system
        // player can prepare a path that does not exist on disk.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        PlayerComponent component = new PlayerComponent(container, "/nonexistent/intro.mp4", null, null, null, 0x1c);
        activity.getLifecycle().addObserver(component);
        for (int i = 0; i < 100 && (component.player.getPlayerType() != 1001
                || component.player.playerCore.stateMachine.currentState != 3); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1001, component.player.getPlayerType());
        assertEquals(3, component.player.playerCore.stateMachine.currentState);
    }
}
