/*
 * Checks that an incoming audio call from the call engine starts UserCallActivity with the
 * caller's account and the incoming flag set, and that the screen finishes once the peer hangs up.
 * The @Before step hangs up any current chat and clears the AVChatting flag. The engine and
 * profile are singletons that outlive a single test.
 */
package app.call.incoming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.galbeto.ralmenix.thirdlib.nimsdk.activity.UserCallActivity;
import com.netease.nim.avchatkit.AVChatProfile;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallObserverTest {

    @Before
    public void noCallLeftByAnEarlierTest() {
        // The call engine and profile are process-wide, like the app's; Robolectric keeps them
        // between test classes.
        long current = AVChatManager.getInstance().getCurrentChatId();
        if (current != 0L) {
            AVChatManager.getInstance().hangUp2(current, null);
        }
        // Reset so that no earlier test leaves the profile marked as already in a call.
        AVChatProfile.getInstance().setAVChatting(false);
    }

    @Test
    public void incomingCallOpensTheCallScreenWhichClosesWhenThePeerHangsUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The returned AVChatData supplies the chat id used later to deliver the peer's hang-up.
        AVChatData call = AVChatManager.getInstance().receiveIncomingCall("10000002", AVChatType.AUDIO, "");
        // idleFor moves the looper clock forward 300 ms, so delayed posts run as well as those due
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(UserCallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("10000002", started.getStringExtra("KEY_ACCOUNT"));
        assertTrue(started.getBooleanExtra("KEY_IS_INCOMING", false));

        ActivityController<UserCallActivity> screen = Robolectric.buildActivity(UserCallActivity.class, started).setup();
        // isOutgoing is a static flag that must read false for a call received rather than placed.
        assertFalse(UserCallActivity.isOutgoing);
        // receiveHangUp must accept the chat id of the call just received. The idle then lets the
        // screen react by finishing.
        assertTrue(AVChatManager.getInstance().receiveHangUp(call.getChatId()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
    }
}
