/*
 * Checks two kinds of custom notification command after signing in to both the backend and the IM.
 * Online commands 1005 and 1006 set a cached user's online flag to "1" and "0", both in memory and
 * in the stored user table, and notify user listeners. Income command 1007 to an anchor account
 * shows a dialog on the current screen with the amount earned, which its confirm button closes.
 * push sends to NIMClient's current account, so it only reaches anyone after logIn.
 */
package app.call.incoming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import app.block.UserInfoCallback;
import app.ralmenix.ViewIds;
import host.Backend;

import com.galbeto.ralmenix.internal.activity.me.SettingActivity;
import com.galbeto.ralmenix.internal.repository.UserRepository;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomNotificationOnlineIncomeTest {
    @Rule
    public final Backend backend = new Backend();

    /** Signs in to the backend and the IM as uid, as the app does after login. */
    private void logIn(String uid) {
        // The backend session comes first, then the IM login with password "yx" plus the uid. The
        // idle lets login callbacks run.
        backend.login(uid);
        NIMClient.getService(AuthService.class).login(new LoginInfo(uid, "yx" + uid));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pushes a custom notification to the signed-in account through the IM. */
    private static void push(String content) {
        CustomNotification notification = new CustomNotification();
        // The session id is the current IM account, so the notification is sent to the signed-in
        // account itself.
        notification.setSessionId(NIMClient.getCurrentAccount());
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent(content);
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
        // Idling runs the observer's main-thread work. Listener effects can still come later,
        // which is why the online test also polls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads through the DAO rather than the in-memory cache, so it shows whether the new flag was
     * written to storage.
     */
    private static UserInfo storedUser(String uid) throws Exception {
        return (UserInfo) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> UserRepository.INSTANCE.getUserDao().getUserByUid(uid, c));
    }

    /** Online commands 1005 / 1006: the cached user's online flag becomes "1" / "0", is stored, and user listeners are told. */
    @Test
    public void onlineCommandsSetTheCachedUsersOnlineFlag() throws Exception {
        logIn("10000004");
        // Arjun (10000005, offline) and Sofia (10000003, online) as profile visits cache them
        for (String uid : new String[] {"10000005", "10000003"}) {
            // Each uid is loaded in its own runBlocking, so both users are cached before the
            // baseline checks below.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> UserRepository.INSTANCE.getNetWorkUser(uid, c));
        }
        // These baselines make the change visible: 10000005 goes from "0" to "1" and 10000003 from
        // "1" to "0".
        assertEquals("0", UserRepository.INSTANCE.getUser("10000005").isOnline());
        assertEquals("1", UserRepository.INSTANCE.getUser("10000003").isOnline());
        // A thread-safe list, because the listener may add entries on a thread other than the one
        // polling it.
        List<String> heard = new CopyOnWriteArrayList<>();
        // Each notification is recorded as uid and flag joined by a colon, for example
        // "10000005:1".
        UserInfoCallback listener = user -> heard.add(user.getUid() + ":" + user.isOnline());
        UserRepository.INSTANCE.getUserListeners().add(listener);
        try {
            push("{\"cmd_id\":1005,\"uid\":\"10000005\"}");
            push("{\"cmd_id\":1006,\"uid\":\"10000003\"}");
            Backend.await(() -> heard.contains("10000005:1") && heard.contains("10000003:0"));
        } finally {
            UserRepository.INSTANCE.getUserListeners().remove(listener);
        }
        // The heard list is the assertion message, so a failure shows which notifications did
        // arrive.
        assertTrue(heard.toString(), heard.contains("10000005:1") && heard.contains("10000003:0"));
        assertEquals("1", UserRepository.INSTANCE.getUser("10000005").isOnline());
        assertEquals("1", storedUser("10000005").isOnline());
        assertEquals("0", UserRepository.INSTANCE.getUser("10000003").isOnline());
        assertEquals("0", storedUser("10000003").isOnline());
    }

    /** Income command 1007 to an anchor: the screen on top shows the income dialog with the amount earned; OK closes it. */
    @Test
    public void incomeCommandShowsTheIncomeDialogOnTheTopScreen() throws Exception {
        logIn("10000006");
        // Starts a screen so that one is on top when the command arrives and the income dialog has
        // somewhere to show.
        Robolectric.buildActivity(SettingActivity.class).setup();
        // specie_incr and specie are both "50", so this test cannot tell which field the dialog
        // displays; it only expects "X50".
        push("{\"cmd_id\":1007,\"specie_incr\":\"50\",\"specie\":\"50\",\"cash\":\"0\"}");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("X50", ((TextView) dialog.findViewById(ViewIds.tvMoney)).getText().toString());
        // Clicking confirm must dismiss the dialog, which the following check asserts.
        dialog.findViewById(ViewIds.tvConfirm).performClick();
        assertFalse(dialog.isShowing());
    }
}
