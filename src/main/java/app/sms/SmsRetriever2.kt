/*
 * Receives Play services SMS-retrieval broadcasts. When the status is success, it launches the
 * user-consent screen from the held activity. The activity must be set before a broadcast arrives,
 * or nothing is launched.
 */
package app.sms

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

@Suppress("SpellCheckingInspection")
class SmsRetriever2 {
    var smsCode: String = ""

    @JvmField
    var activity: Activity? = null

    @JvmField
    var onCodeReceived: ((String) -> Unit)? = null

    // Where the code screen was opened from, sent with the otp_auto event.
    @JvmField
    var source: String? = null

    @JvmField
    val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED" == intent.action) {
                val extras = intent.extras
                val status =
                    extras?.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS") as Status

                // Any non-success status, such as a timeout, is ignored.
                if (status.statusCode == CommonStatusCodes.SUCCESS) {
                    // Ask the user for consent to read the SMS
                    val consentIntent =
                        extras.getParcelable<Intent>(
                            "com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT"
                        )
                    // If activity is null, nothing is launched. Any failure to start the consent
                    // screen is swallowed silently.
                    try {
                        activity?.startActivityForResult(consentIntent, SMS_CONSENT_REQUEST)
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
    }



    companion object {
        /**
         * The activity's result handler must match this request code to receive the consent
         * outcome.
         */
        private const val SMS_CONSENT_REQUEST = 2
    }
}
