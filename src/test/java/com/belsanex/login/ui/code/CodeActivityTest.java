/*
 * Tests the OTP screen against the test backend. The first test requests a captcha and an SMS as
 * the login screen does, reads the sent code from the backend's store, then enters a wrong code
 * and the right one in CodeActivity. The second test checks the two ways back out of the screen.
 */
package com.belsanex.login.ui.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import app.resource.ResourceIds;
import backend.LoginRoutes;

import c.h.a.api.CaptchaRequest;
import c.h.a.api.CaptchaResponse;
import c.h.a.api.SmsRequest;
import c.h.a.api.SmsResponse;
import c.h.a.user.UserManager;

import com.belsanex.login.ui.login.LoginActivity;

import java.util.concurrent.atomic.AtomicReference;

import host.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.base.framework.net.http.RequestCallback2;

@RunWith(RobolectricTestRunner.class)
public class CodeActivityTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Adapts a backend callback to an AtomicReference so the test can wait on the box being set; a
     * failed request raises an AssertionError instead of leaving the box empty.
     */
    private static <T> RequestCallback2.ResponseCallback<T> into(AtomicReference<T> box) {
        return new RequestCallback2.ResponseCallback<T>() {
            @Override public void onResponseSuccess(T result, Object request, boolean isFromCache) {
                box.set(result);
            }

            @Override public void onResponseFailure(Exception e, Object request) {
                throw new AssertionError(e);
            }
        };
    }

    /** OTP entry: a wrong code shows the server's error and stays; the sent code logs in and returns RESULT_OK. */
    @Test
    public void theSentCodeLogsInAndAWrongOneShowsTheError() throws Exception {
        AtomicReference<CaptchaResponse> captcha = new AtomicReference<>();
        CaptchaRequest.createCaptchaRequest(false, into(captcha)).sendRequest();
        Backend.await(() -> captcha.get() != null);
        AtomicReference<SmsResponse> sms = new AtomicReference<>();
        // The phone is sent with its country prefix, while the store lookup below takes prefix and
        // number apart.
        SmsRequest.createSmsRequest(false, "+919876501234", "+91", captcha.get().key, "", into(sms)).sendRequest();
        Backend.await(() -> sms.get() != null);
        String code = LoginRoutes.smsCode(backend.server.store, "+91", "9876501234");
        assertNotNull(code);

        // The intent carries what the screen needs to log in: area code, bare number and the
        // captcha key from the first request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeActivity.class)
                .putExtra("nation_code", "+91").putExtra("phone", "9876501234").putExtra("key", captcha.get().key);
        CodeActivity activity = Robolectric.buildActivity(CodeActivity.class, intent).setup().get();
        assertNotNull(activity.presenter);

        // Picks a code that surely differs from the sent one: if the sent code is 0000 it uses
        // 1111, otherwise 0000.
        String wrong = code.equals("0000") ? "1111" : "0000";
        activity.verifyCodeInput.setTextStr(wrong);
        activity.findViewById(ResourceIds.code_login_btn).performClick();
        TextView error = activity.findViewById(ResourceIds.tvErrorTips);
        Backend.await(() -> error.getText().length() > 0);
        assertTrue(error.getText().length() > 0);
        assertFalse(activity.isFinishing());

        activity.verifyCodeInput.setTextStr(code);
        activity.findViewById(ResourceIds.code_login_btn).performClick();
        // Login completes on backend threads, so the test waits until the screen finishes before
        // checking the result code.
        Backend.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Removing +91 lets the check pass whether or not the stored phone keeps its prefix.
        assertEquals("9876501234", UserManager.SingletonHolder.instance.user.phone.replace("+91", ""));
    }

    /** The toolbar arrow only closes the code screen; the system back key goes back to the phone login. */
    @Test
    public void backArrowClosesAndBackKeyReturnsToLogin() {
        // Only the extras are needed here; the key is never sent because no code is submitted.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeActivity.class)
                .putExtra("nation_code", "+91").putExtra("phone", "9876501234").putExtra("key", "k");
        CodeActivity arrow = Robolectric.buildActivity(CodeActivity.class, intent).setup().get();
        arrow.findViewById(ResourceIds.top_title_back).performClick();
        assertTrue(arrow.isFinishing());
        assertEquals(null, shadowOf(arrow).getNextStartedActivity());

        // A second instance from the same intent, because the first one is already finishing.
        CodeActivity key = Robolectric.buildActivity(CodeActivity.class, intent).setup().get();
        key.onBackPressed();
        assertEquals(LoginActivity.class.getName(), shadowOf(key).getNextStartedActivity().getComponent().getClassName());
        assertTrue(key.isFinishing());
    }
}
