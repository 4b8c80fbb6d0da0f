/*
 * Answers incoming audio calls on UserCallActivity through ringAndAnswer, which writes the
 * callee's uid to the account prefs and clicks the answer button. A callee whose balance covers
 * the rate gets a connected call. That call outlives the ring timeout and goes on after a switch
 * to video is refused. A callee with no coins is sent to CommonPayActivity and never joins the
 * call. The first call is hung up before the second rings, so the current chat id is back at 0.
 */
package com.galbeto.ralmenix.thirdlib.nimsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.account.repository.AccountRepository;
import app.ralmenix.ViewIds;
import host.Backend;

import com.galbeto.ralmenix.internal.activity.pay.CommonPayActivity;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCallActivityTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Unlike the await in the other tests, this one does not fail on timeout; the assertions after
     * it report the result. Each of up to 100 rounds moves the main looper's clock forward 50 ms,
     * which runs delayed posts, and then sleeps 20 ms.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static UserCallActivity ringAndAnswer(String me, AVChatData call) throws InterruptedException {
        // The uid is written before the activity is built, so the screen starts with this account
        // as the current user.
        AccountRepository.INSTANCE.getPreferences().getPrefs().putString("uid", me);
        Intent intent = new Intent()
                .putExtra("KEY_CALL_CONFIG", call)
                .putExtra("KEY_ACCOUNT", call.getAccount())
                .putExtra("KEY_CHAT_TYPE", AVChatType.AUDIO.getValue())
                .putExtra("KEY_IS_INCOMING", true);
        UserCallActivity screen = Robolectric.buildActivity(UserCallActivity.class, intent).setup().get();
        screen.findViewById(ViewIds.ivAudioAnswer).performClick();
        return screen;
    }

    @Test
    public void answeringAnIncomingCallConnectsOnlyWhenTheBalanceCoversTheRate() throws Exception {
        AVChatManager avChat = AVChatManager.getInstance();
        // 10000004 holds 120 coins: the call is accepted
        AVChatData paid = avChat.receiveIncomingCall("10000001", AVChatType.AUDIO, "");
        UserCallActivity answered = ringAndAnswer("10000004", paid);
        await(() -> avChat.getCurrentChatId() != 0L);
        assertEquals(paid.getChatId(), avChat.getCurrentChatId());
        // connected: the call timer shows and the ring timeout no longer ends the call
        assertEquals(android.view.View.VISIBLE, answered.findViewById(ViewIds.vAudioTimer).getVisibility());
        // Moving the looper clock forward a full minute lets any ring timeout fire. A connected
        // call must not finish or change its chat id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(answered.isFinishing());
        assertEquals(paid.getChatId(), avChat.getCurrentChatId());
        // the peer asks for video: answer shows; hang-up refuses the switch and the call goes on
        assertTrue(avChat.receiveControlCommand(paid.getChatId(), (byte) 5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, answered.findViewById(ViewIds.ivAudioAnswer).getVisibility());
        answered.findViewById(ViewIds.ivAudioHangup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.GONE, answered.findViewById(ViewIds.ivAudioAnswer).getVisibility());
        assertFalse(answered.isFinishing());
        assertEquals(paid.getChatId(), avChat.getCurrentChatId());
        // Ends the first call so the second one starts with no current chat.
        avChat.hangUp2(paid.getChatId(), null);

        // 10000007 holds no coins: the coin pay page opens and the call stays unanswered
        AVChatData unpaid = avChat.receiveIncomingCall("10000001", AVChatType.AUDIO, "");
        UserCallActivity screen = ringAndAnswer("10000007", unpaid);
        // (the app's own incoming-call observer also opens a call screen for the ring: passed over)
        Intent[] pay = new Intent[1];
        await(() -> {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && CommonPayActivity.class.getName().equals(next.getComponent().getClassName())) {
                pay[0] = next;
            }
            return pay[0] != null;
        });
        assertNotNull(pay[0]);
        assertEquals(0L, avChat.getCurrentChatId());
    }
}
