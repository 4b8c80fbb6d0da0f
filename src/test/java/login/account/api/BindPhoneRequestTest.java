/*
 * Checks phone binding against the backend rule: it obtains a captcha, requests an SMS with the
 * captcha key, reads the code the server stored for that number, and sends it with token
 * t10000001, expecting the signed-in user back.
 */
package login.account.api;

import static login.account.api.LoginRequestTest.await;
import static login.account.api.LoginRequestTest.into;
import static org.junit.Assert.assertEquals;

import host.Backend;
import backend.LoginRoutes;
import c.h.a.api.CaptchaRequest;
import c.h.a.api.CaptchaResponse;
import c.h.a.api.SmsRequest;
import c.h.a.api.SmsResponse;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneRequestTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void bindPhoneGivesTheSignedInUserBack() throws Exception {
        AtomicReference<CaptchaResponse> captcha = new AtomicReference<>();
        CaptchaRequest.createCaptchaRequest(true, into(captcha)).sendRequest();
        AtomicReference<SmsResponse> sms = new AtomicReference<>();
        SmsRequest.createSmsRequest(true, "+919812345670", "+91", await(captcha).key, "", into(sms)).sendRequest();
        await(sms);
        // The code is read straight from the server's store, so no SMS has to be received.
        String code = LoginRoutes.smsCode(backend.server.store, "+91", "+919812345670");

        AtomicReference<BindPhoneResult> bind = new AtomicReference<>();
        BindPhoneRequest.create(true, "+919812345670", "+91", code, "t10000001", into(bind)).sendRequest();
        BindPhoneResult result = await(bind);

        // The server's message becomes the assertion text when the status is not 1.
        assertEquals(result.message, 1, result.status);
        assertEquals("10000001", result.user.uid);
    }
}
