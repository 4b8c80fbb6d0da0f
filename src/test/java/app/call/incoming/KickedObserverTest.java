/*
 * Checks login status handling. A NET_BROKEN status starts nothing and keeps the stored uid. A
 * KICKOUT status starts SplashActivity and clears the uid. The test signs in, builds MainActivity,
 * drains whatever that screen started, then calls kickOut on the AuthService implementation with
 * each status in turn. NET_BROKEN comes first so that its lack of effect is seen while still
 * signed in.
 */
package app.call.incoming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.account.repository.AccountRepository;

import com.galbeto.ralmenix.MainActivity;
import com.galbeto.ralmenix.internal.activity.SplashActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.impl.AuthServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KickedObserverTest {

    @Test
    public void beingKickedOutLogsOutToTheSplashScreenWhileOtherStatusesDoNot() {
        AccountRepository.INSTANCE.getPreferences().getPrefs().putString("uid", "10000004");
        AuthService auth = NIMClient.getService(AuthService.class);
        auth.login(new LoginInfo("10000004", "yx10000004"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Empties the queue of intents MainActivity started during setup, so the later checks see
        // only what a status change opens.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // only what the status change opens is looked at
        }

        ((AuthServiceImpl) auth).kickOut(StatusCode.NET_BROKEN);
        // Idling delivers the status change to the app's observer before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        // The uid is still the signed-in one, so NET_BROKEN did not log the account out.
        assertEquals("10000004", AccountRepository.INSTANCE.getUid());

        ((AuthServiceImpl) auth).kickOut(StatusCode.KICKOUT);
        // Idling delivers the KICKOUT status to the observer before the started screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // KICKOUT must also clear the stored uid, not only open the splash screen.
        assertEquals("", AccountRepository.INSTANCE.getUid());
    }
}
