/*
 * Sends avatar uploads as Base64 strings without line breaks through the backend rule. It checks
 * the success reply, which carries a new avatar URL, and two rejections that arrive as results
 * with a status rather than as callback failures.
 */
package login.account.api;

import static login.account.api.LoginRequestTest.await;
import static login.account.api.LoginRequestTest.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import host.Backend;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateAvatarRequestTest {
    /**
     * Bytes the server accepts as a picture; LogoutRequestTest uses the same array.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13};
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void avatarUploadGivesTheNewAvatarUrl() throws Exception {
        AtomicReference<UpdateAvatarResult> reply = new AtomicReference<>();
        UpdateAvatarRequest.create(true, Base64.encodeToString(PNG, Base64.NO_WRAP), "t10000001", into(reply)).sendRequest();

        UpdateAvatarResult result = await(reply);
        assertEquals(1, result.status);
        assertFalse(result.avatarUrl.isEmpty());
    }

    @Test
    public void avatarUploadFailuresComeBackAsStatus() throws Exception {
        AtomicReference<UpdateAvatarResult> notPicture = new AtomicReference<>();
        // Text instead of image bytes with a valid token, so only the content is wrong.
        UpdateAvatarRequest.create(true, Base64.encodeToString("hello".getBytes(), Base64.NO_WRAP), "t10000001", into(notPicture)).sendRequest();
        assertFalse(await(notPicture).isSuccess());

        AtomicReference<UpdateAvatarResult> deadToken = new AtomicReference<>();
        // Accepted picture bytes with a token the server does not know, so only the token is
        // wrong; the test asks only for a status above 1.
        UpdateAvatarRequest.create(true, Base64.encodeToString(PNG, Base64.NO_WRAP), "no-such-token", into(deadToken)).sendRequest();
        assertTrue(await(deadToken).status > 1);
    }
}
