/*
 * Opens CodeActivity with a phone number and sends it SmsRetriever broadcasts, built by hand with
 * the Play services action and extra keys. A TIMEOUT status must start nothing, while a SUCCESS
 * status starts the bundled consent intent for a result. The consented SMS text is then handed
 * back, and its code is expected in the verify input.
 */
package app.sms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belsanex.login.ui.code.CodeActivity;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import host.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SmsRetriever2Test {
    @Rule
    public final Backend backend = new Backend();

    /**
     * The SmsRetriever broadcast action, written out so the test can send it without Play
     * services.
     */
    private static final String ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";

    /** A retrieved SMS asks for consent (request 2); the consented message's 4-digit code fills the input. */
    @Test
    public void consentedSmsFillsTheCode() {
        // CodeActivity is started with the extras it reads: nation_code, phone and key.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CodeActivity.class)
                .putExtra("nation_code", "+91").putExtra("phone", "9876501234").putExtra("key", "k");
        CodeActivity activity = Robolectric.buildActivity(CodeActivity.class, start).setup().get();
        // Play services holds the permission that the receiver asks of the sender.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION);
        // The "consent" action only marks the intent, so the started request can be recognized
        // below.
        Intent consent = new Intent("consent");
        // A TIMEOUT status must not start the consent screen.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ACTION)
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_STATUS", new Status(CommonStatusCodes.TIMEOUT))
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT", consent));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

        // The same broadcast with SUCCESS makes the activity start the consent intent for a
        // result.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ACTION)
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_STATUS", new Status(CommonStatusCodes.SUCCESS))
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT", consent));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("consent", asked.intent.getAction());
        // The consent request uses request code 2, the code under which the activity accepts the
        // result.
        assertEquals(2, asked.requestCode);

        // Returns RESULT_OK with the SMS text; from "Your code is 4321, valid" the four digits
        // 4321 are expected in the input.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", "Your code is 4321, valid"));
        assertEquals("4321", activity.verifyCodeInput.getTextStr());
    }
}
