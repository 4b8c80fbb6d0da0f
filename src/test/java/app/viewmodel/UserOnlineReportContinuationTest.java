package app.viewmodel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import backend.Users;
import host.Backend;

import com.galbeto.ralmenix.internal.activity.SplashActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserOnlineReportContinuationTest {
    @Rule
    public final Backend backend = new Backend();

    /** From the app's first start the account is reported online to the backend once 60 s have passed. */
    @Test
    public void accountIsReportedOnlineAfterSixtySeconds() throws Exception {
        backend.login("10000002");
        Users.User me = Users.of(backend.server.store).byUid("10000002");
        // As in a fresh process: the splash starts the app services on its first launch only.
        SplashActivity.firstLaunch = true;
        Robolectric.buildActivity(SplashActivity.class, new Intent()).setup();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        Thread.sleep(200);
        assertFalse(me.isOnline());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Backend.await(me::isOnline);
        assertTrue(me.isOnline());
    }
}
