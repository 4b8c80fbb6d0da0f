/*
 * Exercises phone login through the backend rule and provides the helpers the other request tests
 * import. into turns a request callback into a slot that is filled on success and fails the test
 * on error; await pumps the main looper until that slot is set. The success test walks captcha,
 * SMS and login with the code from the server store, and the failure test logs in without any SMS
 * step.
 */
package login.account.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import host.Backend;
import backend.LoginRoutes;
import c.h.a.api.CaptchaRequest;
import c.h.a.api.CaptchaResponse;
import c.h.a.api.SmsRequest;
import c.h.a.api.SmsResponse;
import sdk.base.framework.net.http.RequestCallback2;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each round, so about five
     * seconds at most; returns null if the reply never came.
     */
    static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            // Idling runs whatever has been posted to the main looper, so a callback delivered
            // there runs before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ref.get();
    }

    static <T> RequestCallback2.ResponseCallback<T> into(AtomicReference<T> ref) {
        return new RequestCallback2.ResponseCallback<T>() {
            @Override
            public void onResponseSuccess(T result, Object request, boolean isFromCache) {
                // isFromCache and request are ignored; only the result is kept.
                ref.set(result);
            }

            @Override
            public void onResponseFailure(Exception e, Object request) {
                // Any failure callback fails the test at once, so a rejection the tests expect has
                // to arrive as a success result that carries a status.
                throw new AssertionError(e);
            }
        };
    }

    @Test
    public void phoneLoginDecryptsTheUserFromTheReply() throws Exception {
        AtomicReference<CaptchaResponse> captcha = new AtomicReference<>();
        CaptchaRequest.createCaptchaRequest(true, into(captcha)).sendRequest();
        AtomicReference<SmsResponse> sms = new AtomicReference<>();
        SmsRequest.createSmsRequest(true, "+919876543210", "+91", await(captcha).key, "", into(sms)).sendRequest();
        assertTrue(await(sms).isSuccess());
        String code = LoginRoutes.smsCode(backend.server.store, "+91", "+919876543210");

        AtomicReference<LoginResult> login = new AtomicReference<>();
        LoginRequest.create(true, "+919876543210", "+91", code, into(login)).sendRequest();
        LoginResult result = await(login);

        assertEquals(1, result.status);
        assertFalse(result.user.token.isEmpty());
        // extraInfo keeps the decrypted reply, read again later as UserData
        assertTrue(result.user.extraInfo.contains(result.user.token));
    }

    @Test
    public void rejectedLoginKeepsTheServerStatusAndMessage() throws Exception {
        AtomicReference<LoginResult> login = new AtomicReference<>();
        // No captcha or SMS step precedes this login, so the server has issued no code for this
        // number.
        LoginRequest.create(true, "+919876543211", "+91", "1234", into(login)).sendRequest();
        LoginResult result = await(login);

        // The rejection reaches onResponseSuccess with the server's status, since the failure
        // callback would have thrown.
        assertEquals(4005, result.status);
        assertFalse(result.isSuccess());
        assertNotNull(result.message);
    }
}
