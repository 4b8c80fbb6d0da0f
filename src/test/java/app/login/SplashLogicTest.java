/*
 * Runs SplashLogic.handleLoginSuccess from Java as a coroutine on a bare activity's lifecycle
 * scope. The account it gets has an empty IM token. The test polls until an activity start is
 * recorded, then checks three things. The next screen must be the login screen, and the
 * login-failed toast must have been shown. The stored account token must also be empty.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import app.account.repository.AccountRepository;

import com.belsanex.login.ui.login.LoginActivity;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashLogicTest {

    @Test
    public void aRefusedImLoginClearsTheAccountAndStartsLoginAgain() throws Exception {
        // A bare ComponentActivity supplies the lifecycle scope and records any activities started
        // from it.
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        UserInfo user = new UserInfo();
        user.setUid("10000001");
        user.setToken("t10000001");
        // the IM stand-in refuses an empty IM token
        user.setYXToken("");
        SplashLogic logic = new SplashLogic();
        // handleLoginSuccess is a suspend function, so the lambda passes on the continuation that
        // launch gives it.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> logic.handleLoginSuccess(activity, user, continuation));
        Intent next = null;
        // Polls up to 100 times, idling the looper and sleeping 20 ms each round, until a started
        // activity is recorded.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        // An empty token means the stored account was cleared.
        assertEquals("", AccountRepository.INSTANCE.getToken());
    }
}
