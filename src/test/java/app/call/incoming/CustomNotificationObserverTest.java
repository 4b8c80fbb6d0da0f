/*
 * Drives the custom notification observer by sending IM custom notifications from the signed-in
 * account to itself. Command 1001 with a future expiry starts ServerCallActivity with the channel,
 * video and caller name. An expired 1001 starts nothing and leaves a missed video call record.
 * Malformed JSON, a missing cmd_id or a non-object is dropped. Command 1003 with no screen counted
 * posts a system notification. push sends a notification, then polls the queue of started
 * activities, advancing the looper each time, for up to the given number of polls.
 */
package app.call.incoming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.avchat.attachment.CallRecordAttachment;
import app.util.ActivityStack;

import com.galbeto.ralmenix.thirdlib.nimsdk.activity.ServerCallActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import host.AppStart;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class CustomNotificationObserverTest {
    /**
     * Used as both sender and session id, so every pushed notification reaches this same account.
     */
    private static final String ME = "10000004";

    @Before
    public void logIn() {
        NIMClient.getService(AuthService.class).login(new LoginInfo(ME, "yx" + ME));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pushes a custom notification to this account and returns the screen it opened, if any. */
    private static Intent push(String content, int polls) throws InterruptedException {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(ME);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent(content);
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent next = null;
        // The loop stops at the first non-null intent, so only the earliest started screen is
        // returned and any later ones stay queued.
        for (int i = 0; i < polls && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            next = app.getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void serverCallCommandOpensTheServerCallScreenWithTheCaller() throws Exception {
        // expire is in whole seconds since the epoch and lies 60 s ahead, so the call is still
        // valid when the observer handles it.
        long expire = System.currentTimeMillis() / 1000 + 60;
        Intent call = push("{\"cmd_id\":1001,\"expire\":" + expire + ",\"hover_video\":\"http://127.0.0.1/v.mp4\","
                + "\"channel_id\":\"ch7\",\"nickname\":\"Priya\"}", 100);
        assertNotNull(call);
        assertEquals(ServerCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("ch7", call.getStringExtra("KEY_CHANNEL_ID"));
        assertEquals("http://127.0.0.1/v.mp4", call.getStringExtra("KEY_HOVER_VIDEO"));
        // Building the screen from the captured intent checks that it reads the caller from the
        // extras the observer set.
        ServerCallActivity screen = Robolectric.buildActivity(ServerCallActivity.class, call).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the server call screen rings with the caller the command named
        assertTrue(AppStart.describe(screen).contains("Priya"));
    }

    @Test
    public void expiredServerCallIsRecordedAsMissedAndMalformedCommandsAreDropped() throws Exception {
        // 60 s in the past, so the observer must treat the call as expired.
        long expired = System.currentTimeMillis() / 1000 - 60;
        // an expired server call does not ring: it is kept as a missed video call record
        assertNull(push("{\"cmd_id\":1001,\"expire\":" + expired + ",\"channel_id\":\"ch8\"}", 10));
        // The missed call record is expected as the newest message in the account's P2P session
        // with itself.
        IMMessage last = NIMClient.getService(MsgService.class).queryLastMessage(ME, SessionTypeEnum.P2P);
        CallRecordAttachment record = (CallRecordAttachment) last.getAttachment();
        assertEquals(AVChatRecordState.Missed, record.state);
        assertEquals(AVChatType.VIDEO, record.callType);
        // malformed content or a missing cmd_id is dropped
        assertNull(push("{not json", 5));
        assertNull(push("{\"cmd\":1001}", 5));
        assertNull(push("[1]", 5));
    }

    @Test
    public void anchorOnlineInTheBackgroundIsASystemNotification() throws Exception {
        // no screen started: the app is in the background (earlier tests' screens were never stopped)
        ActivityStack.activityCount = 0;
        // A single poll is enough, because only the posted notification is checked and not a
        // started screen.
        push("{\"cmd_id\":1003,\"anchor_uid\":\"10000001\"}", 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id the observer posts it under, and it must be on
        // the anchor online channel.
        Notification notification = shadowOf(manager).getNotification(17);
        assertNotNull(notification);
        assertEquals("anchor_online_channel", notification.getChannelId());
    }
}
