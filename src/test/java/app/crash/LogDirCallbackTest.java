/*
 * Checks the handling of the server's custom notification with cmd_id 1004 against a seeded
 * in-process BackendServer. push1004 sends the notification to the logged-in account 10000001
 * itself. The test waits until the server's log list holds one zip upload, then sends a second
 * push within two minutes and checks that nothing more arrives.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.network2.ServerSetting;
import backend.BackendServer;
import backend.ServiceRoutes;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's push 1004: the IM logs are zipped and uploaded, at most once every two minutes. */
@RunWith(RobolectricTestRunner.class)
public class LogDirCallbackTest {
    /**
     * One seeded server for the class, stopped after its last test.
     */
    static final BackendServer SERVER = BackendServer.withSeedData();

    static {
        try {
            // Port 0 picks a free port; the returned address goes into the ServerSetting property.
            System.setProperty(ServerSetting.PROPERTY, SERVER.start(0));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @AfterClass
    public static void stopServer() {
        SERVER.stop();
    }

    private static void push1004() {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId("10000001");
        notification.setSessionType(SessionTypeEnum.P2P);
        // Only cmd_id is set in the JSON content; the session is the test's own account.
        notification.setContent("{\"cmd_id\":1004}");
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }

    @Test
    public void push1004UploadsZippedLogsOncePerTwoMinutes() throws Exception {
        // The login must come before the push, which targets this same account.
        NIMClient.getService(AuthService.class).login(new LoginInfo("10000001", "t10000001"));
        // logs is the server's own list, so later uploads show up in it without fetching it again.
        List<ServiceRoutes.LogUpload> logs = ServiceRoutes.services(SERVER.store).logs;
        push1004();
        // Up to 100 polls of 50 ms, about 5 s, for the first upload.
        for (int i = 0; i < 100 && logs.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, logs.size());
        // The uploaded name must read dating_, two runs of digits split by an underscore, and
        // .zip.
        assertTrue(logs.get(0).name.matches("dating_\\d+_\\d+\\.zip"));

        // A second push within two minutes zips nothing.
        push1004();
        // A fixed wait, since an upload that should not happen can't be polled for.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logs.size());
    }
}
