/*
 * Drives the code-entry screen end to end against the Backend rule's server. It first fetches a
 * captcha key, then launches CodeActivity with that key and a phone number. It checks that the
 * resend button sends nothing while the shared CountdownState is running. Once the count is forced
 * to zero, a resend must record an SMS code in the server store and start the countdown again.
 * CountdownState is a process-wide singleton, so tearDown resets it; otherwise a later test would
 * inherit this test's timer or zero count.
 */
package app.login.code.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.sms.CountdownState;
import backend.LoginRoutes;

import c.h.a.api.CaptchaRequest;
import c.h.a.api.CaptchaResponse;
import com.belsanex.login.ui.code.CodeActivity;

import host.Backend;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sdk.base.framework.net.http.RequestCallback2;

@RunWith(RobolectricTestRunner.class)
public class CodePresenterImplTest {
    @Rule
    public final Backend backend = new Backend();

    @After
    public void tearDown() {
        CountdownState.getInstance().reset();
    }

    @Test
    public void resendWaitsForTheCountdownThenSendsANewCode() throws Exception {
        // A one-element array lets the anonymous callback write the result, because locals
        // captured by an inner class must be effectively final.
        CaptchaResponse[] captcha = new CaptchaResponse[1];
        CaptchaRequest.createCaptchaRequest(false, new RequestCallback2.ResponseCallback<CaptchaResponse>() {
            @Override
            public void onResponseSuccess(CaptchaResponse result, Object request, boolean isFromCache) {
                captcha[0] = result;
            }

            @Override
            public void onResponseFailure(Exception exception, Object request) {
            }
        }).sendRequest();
        // The captcha request answers asynchronously, so the test waits here; reading
        // captcha[0].key before the answer arrives would throw NullPointerException.
        Backend.await(() -> captcha[0] != null);
        assertNotNull(captcha[0].key);

        // The screen gets "+91", but the checks below query the store with "91", without the plus.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeActivity.class)
                .putExtra("nation_code", "+91").putExtra("phone", "9800000001")
                .putExtra("key", captcha[0].key).putExtra("recaptcha", captcha[0].recaptcha).putExtra("from", "login");
        ActivityController<CodeActivity> controller = Robolectric.buildActivity(CodeActivity.class, intent).setup();
        CodeActivity activity = controller.get();
        // The concrete presenter is needed to read its canResend field directly.
        CodePresenterImpl presenter = (CodePresenterImpl) activity.presenter;

        // while the countdown runs, resend sends nothing
        activity.resendButton.performClick();
        // An absent code cannot be awaited, so a fixed pause gives any stray request time to reach
        // the server before asserting null.
        Thread.sleep(200);
        assertNull(LoginRoutes.smsCode(backend.server.store, "91", "9800000001"));

        // the countdown reaches zero: resend is offered and sends a code
        CountdownState.getInstance().remainingSeconds = 0;
        // Writing remainingSeconds directly skips the wait, but the presenter only flips canResend
        // after it observes the new count, hence the await.
        Backend.await(() -> presenter.canResend);
        assertTrue(presenter.canResend);
        activity.resendButton.performClick();
        // canResend drops synchronously on the click, before the server has answered.
        assertFalse(presenter.canResend);
        Backend.await(() -> LoginRoutes.smsCode(backend.server.store, "91", "9800000001") != null);
        assertNotNull(LoginRoutes.smsCode(backend.server.store, "91", "9800000001"));
        // the accepted resend starts the countdown again
        Backend.await(() -> CountdownState.getInstance().timer != null);
        // The timer is created off the main thread; idling the main looper runs the label update
        // posted to it before the values are read.
        shadowOf(Looper.getMainLooper()).idle();
        int left = CountdownState.getInstance().remainingSeconds;
        // This bound holds only if the countdown restarted near its full length rather than
        // staying at 0.
        assertTrue(left >= 178);
        // The expected text uses the same count read above, so a mismatch means the label was not
        // refreshed.
        assertEquals(activity.getString(app.resource.ResourceStrings.resend_code_in_s, left), activity.resendButton.getText().toString());
    }
}
