/*
 * Runs the anchor-online push end to end under Robolectric. A seed-data backend is started once
 * per class in the static initializer, and its address is published as a system property before
 * any test builds an activity. Each push goes in as a P2P custom notification through the NIM
 * message service. The main looper is then drained so the dialog code runs, and the newest dialog
 * is taken as the card. The test checks that clicking the card opens the chat, that another
 * anchor's card closes on a timer, and that a repeat from the same anchor adds no dialog.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.network2.ServerSetting;
import app.ralmenix.ViewIds;
import backend.BackendServer;

import com.galbeto.ralmenix.MainActivity;
import com.galbeto.ralmenix.thirdlib.nimsdk.activity.ChatActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The server's "anchor online" push (1003): a card over the current screen that opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class AnchorOnlineDialogTaskTest {
    static final BackendServer SERVER = BackendServer.withSeedData();

    static {
        try {
            // start(0) lets the server pick a free port, and the string it returns is stored under
            // ServerSetting.PROPERTY for the app to read.
            System.setProperty(ServerSetting.PROPERTY, SERVER.start(0));
        } catch (java.io.IOException e) {
            // A static initializer cannot throw the checked IOException, so it is wrapped, which
            // fails class loading.
            throw new IllegalStateException(e);
        }
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after every test in the class, so the one server serves them all.
        SERVER.stop();
    }

    /**
     * Builds the push JSON with the anchor uid spliced in, idles the looper so the handler can
     * show its card, and returns the latest dialog. If nothing new is shown, that is still the
     * previous dialog, which the last assertion relies on.
     */
    private static Dialog pushAnchorOnline(String anchor) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId("10000001");
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent("{\"cmd_id\":1003,\"anchor_uid\":\"" + anchor + "\"}");
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anchorOnlineCardOpensTheChatAndClosesByItself() {
        NIMClient.getService(AuthService.class).login(new LoginInfo("10000001", "t10000001"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog card = pushAnchorOnline("10000002");
        assertTrue(((TextView) card.findViewById(ViewIds.tvContent)).getText().length() > 0);
        ((android.view.ViewGroup) card.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10000002", chat.getStringExtra("account"));
        assertFalse(card.isShowing());

        // Another anchor's card closes after 3 s; the same anchor again within a minute shows none.
        Dialog other = pushAnchorOnline("10000003");
        assertNotSame(card, other);
        // The looper clock is paused, so advancing it 3 s is what runs the delayed close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(other.isShowing());
        // The same dialog object comes back because the repeat push opened no new dialog.
        assertSame(other, pushAnchorOnline("10000003"));
    }
}
