/*
 * Logs out token t10000001, then checks that the token no longer works by sending an avatar upload
 * with it, which must come back unsuccessful.
 */
package login.account.api;

import static login.account.api.LoginRequestTest.await;
import static login.account.api.LoginRequestTest.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.Base64;

import host.Backend;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutRequestTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void logoutEndsTheToken() throws Exception {
        AtomicReference<LogoutResult> logout = new AtomicReference<>();
        LogoutRequest.create(true, "t10000001", into(logout)).sendRequest();
        assertEquals(1, await(logout).status);

        AtomicReference<UpdateAvatarResult> after = new AtomicReference<>();
        // Same bytes as UpdateAvatarRequestTest's PNG, which that test shows uploading
        // successfully with this token, so a failure here comes from the logout and not from the
        // image.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13};
        UpdateAvatarRequest.create(true, Base64.encodeToString(png, Base64.NO_WRAP), "t10000001", into(after)).sendRequest();
        assertFalse(await(after).isSuccess());
    }
}
