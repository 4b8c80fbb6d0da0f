/*
 * Checks that the floating call ball appears on a newly set-up screen only while AVChatProfile
 * reports an ongoing call, and that tapping it starts the call screen. The presence of tvTime
 * marks whether the ball's view was added to the activity. The call flag is process-wide, so
 * tearDown clears it for the tests that follow.
 */
package app.ralmenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.internal.update.ForceUpdateActivity;
import com.galbeto.ralmenix.thirdlib.nimsdk.activity.UserCallActivity;
import com.imuxuan.floatingview.FloatingView;
import com.netease.nim.avchatkit.AVChatProfile;

import host.Backend;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatBallLifecycleTest {
    @Rule
    public final Backend backend = new Backend();

    @After
    public void tearDown() {
        // The flag lives on a singleton, so leaving it true would make every later screen in this
        // process show the ball.
        AVChatProfile.getInstance().setAVChatting(false);
    }

    /** During a call each resumed screen shows the float ball, and a tap reopens the call. */
    @Test
    public void floatBallShowsDuringCallAndReopensIt() {
        // Set up before the flag is raised, so this screen must not contain the ball's tvTime
        // view.
        Activity idle = Robolectric.buildActivity(ForceUpdateActivity.class).setup().get();
        assertNull(idle.findViewById(R.id.tvTime));
        AVChatProfile.getInstance().setAVChatting(true);
        // A second activity is built because the ball is expected to attach during setup; the
        // earlier screen is not checked again.
        Activity activity = Robolectric.buildActivity(ForceUpdateActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.tvTime));
        // The ball is reached through FloatingView's singleton, and its click is expected to start
        // UserCallActivity from the screen it sits on.
        FloatingView.get().floatView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserCallActivity.class.getName(), next.getComponent().getClassName());
    }
}
