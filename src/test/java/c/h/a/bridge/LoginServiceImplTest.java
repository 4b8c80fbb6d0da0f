/*
 * Gets the login bridge through the ISPService lookup and checks that it starts the phone login
 * screen with the caller's source and skip turned off. It also checks that the bridge adds and
 * removes result listeners on the ThirdLoginManager singleton. No backend rule is used, since
 * nothing here goes to the network.
 */
package c.h.a.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.base.service.locator.core.ISPService;
import login.UserInfoSource;
import app.resource.LoginService;

import com.belsanex.login.ui.login.LoginActivity;

import login.thirdparty.ThirdLoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceImplTest {

    /** Login bridge as ISPService serves it: login opens the phone login without skip, listeners join and leave the login results. */
    @Test
    public void theBridgeOpensLoginAndManagesListeners() {
        LoginService service = ISPService.getService(LoginService.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        service.login(host, "me_tab");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("me_tab", next.getStringExtra("from"));
        // The default passed is true, so this holds only if the bridge put show_skip=false in the
        // intent explicitly.
        assertFalse(next.getBooleanExtra("show_skip", true));

        // Empty callbacks are enough; only the listener's presence in the singleton's list is
        // checked.
        UserInfoSource listener = new UserInfoSource() {
            @Override public void onSuccess(int type, boolean fromButtonAction, com.belsanex.login.model.GameCenterUser info) {
            }

            @Override public void onFailure(int type, boolean fromButtonAction, int errCode, String errMsg) {
            }
        };
        service.addListener(listener);
        assertTrue(ThirdLoginManager.InstanceHolder.INSTANCE.listeners.contains(listener));
        service.removeListener(listener);
        assertFalse(ThirdLoginManager.InstanceHolder.INSTANCE.listeners.contains(listener));
    }
}
