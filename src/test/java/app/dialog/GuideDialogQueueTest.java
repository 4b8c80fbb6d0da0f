/*
 * Follows MainActivity's guide dialogs through CommonPrefs flags and a backend started for the
 * class. The first test clears both first-run flags. It expects the permission dialog, then hands
 * a granted result back to the activity and expects the welcome dialog next. The second test marks
 * both steps done and zeroes the greeting time. It then waits for the daily greeting dialog, sends
 * it, and counts greeting-tagged messages across six seed users. A second launch must show nothing
 * new.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import app.account.repository.AccountRepository;
import app.network2.ServerSetting;
import app.prefs2.CommonPrefs;
import app.ralmenix.ViewIds;
import backend.BackendServer;
import service.locator.ServiceLocator;

import com.galbeto.ralmenix.MainActivity;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The first-run guide MainActivity shows: permissions, then the welcome, then the daily greeting. */
@RunWith(RobolectricTestRunner.class)
public class GuideDialogQueueTest {
    static final BackendServer SERVER = BackendServer.withSeedData();

    static {
        try {
            // The property is set during class loading, before any activity reads the server
            // address.
            System.setProperty(ServerSetting.PROPERTY, SERVER.start(0));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @AfterClass
    public static void stopServer() {
        SERVER.stop();
    }

    /** As in a fresh process: API services built against an earlier test class's server go. */
    @Before
    public void dropCachedServices() {
        ServiceLocator.cache.clear();
    }

    @Test
    public void mainScreenShowsPermissionsThenWelcomeAfterThePermissionResult() {
        // A first run: neither step shown yet.
        CommonPrefs.getPrefs().putBoolean("first_permission", false);
        CommonPrefs.getPrefs().putBoolean("first_welcome", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog permissions = ShadowDialog.getLatestDialog();
        assertNotNull(permissions.findViewById(R.id.tv_allow_all));
        // The flag is already true once the dialog shows, so a later launch will not show it
        // again.
        assertTrue(CommonPrefs.getPrefs().getBoolean("first_permission", false));

        permissions.findViewById(R.id.tv_allow_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads what the activity asked the system for after "allow all"; camera is the first
        // permission.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals("android.permission.CAMERA", asked[0]);
        // The system's answer goes to the activity, which resumes the queue.
        activity.onRequestPermissionsResult(1365, asked, new int[asked.length]);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertNotSame(permissions, welcome);
        assertTrue(welcome.isShowing());
        assertNotNull(welcome.findViewById(ViewIds.ivClose));
    }

    @Test
    public void dailyGreetingSendsThePhraseToThreeUsersOnceADay() throws Exception {
        CommonPrefs.getPrefs().putBoolean("first_permission", true);
        CommonPrefs.getPrefs().putBoolean("first_welcome", true);
        // Zero puts the last greeting at the epoch, so the once-a-day check lets today's greeting
        // through.
        CommonPrefs.getPrefs().putLong("greeting_time", 0);
        UserInfo me = new UserInfo();
        me.setUid("10000001");
        me.token = "t10000001";
        me.gender = "M";
        // The account is saved before login and before the activity starts, so the main screen
        // finds a logged-in user.
        AccountRepository.INSTANCE.saveUserInfo(me);
        NIMClient.getService(AuthService.class).login(new LoginInfo("10000001", "t10000001"));
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog greeting = null;
        // Polls up to 100 times with 50 ms sleeps, about 5 s, because the greeting depends on
        // background network replies. Idling between sleeps runs what they post to the main
        // thread. A dialog counts only if it has the send button.
        for (int i = 0; i < 100 && greeting == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            Dialog latest = ShadowDialog.getLatestDialog();
            greeting = latest != null && latest.findViewById(ViewIds.tvSend) != null ? latest : null;
        }
        greeting.findViewById(ViewIds.tvSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int greeted = 0;
        // Six seed users are checked, and exactly three must have received a message whose remote
        // extension has way=greeting.
        for (String uid : new String[]{"10000002", "10000003", "10000004", "10000005", "10000006", "10000007"}) {
            IMMessage sent = NIMClient.getService(MsgService.class).queryLastMessage(uid, SessionTypeEnum.P2P);
            if (sent != null && "greeting".equals(sent.getRemoteExtension().get("way"))) {
                greeted++;
            }
        }
        assertEquals(3, greeted);

        // Later the same day the main screen greets no one.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The sleep gives background work time to post; the latest dialog must still be the
        // earlier greeting.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(greeting, ShadowDialog.getLatestDialog());
        // Clears the saved account so it does not carry into other tests in the same process.
        AccountRepository.INSTANCE.clearUserData();
    }
}
