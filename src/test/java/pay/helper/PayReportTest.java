/*
 * Checks which native pay-screen launches PayReport uploads as logs by reading back what the
 * Backend rule's server stored. The log_data field of each stored entry is decrypted and all are
 * joined into one string, which the test searches for the event name and the order ids.
 */
package pay.helper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import host.Backend;
import backend.PaySdkRoutes;
import com.google.gson.JsonObject;
import com.lanreza.paysdk.pay.model.PayOrder;
import pay.sdk.core.http.Crypto;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayReportTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Walks the logs under the sdk object's lock, so entries added at the same time can't change
     * the list mid-iteration.
     */
    private String uploadedLogs() {
        PaySdkRoutes.PaySdk sdk = PaySdkRoutes.paySdk(backend.server.store);
        StringBuilder all = new StringBuilder();
        synchronized (sdk) {
            for (JsonObject entry : sdk.logs) {
                all.append(Crypto.decrypt(entry.getAsJsonObject("fields").get("log_data").getAsString()));
            }
        }
        return all.toString();
    }

    private static PayOrder order(String id, String userSource) {
        PayOrder order = new PayOrder();
        order.setmOrderId(id);
        order.setUid("10000001");
        order.setUserSource(userSource);
        return order;
    }

    @Test
    public void payScreenLaunchIsLoggedOnlyForAKnownUserSource() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This launch has an empty user source, so it must not reach the logs.
        PayReport.reportNativeLaunch(activity, order("ORD-NONE", ""));
        PayReport.reportNativeLaunch(activity, order("ORD-LOG", "ralmenix"));

        // Waits up to about three seconds, running main-thread work each round, until the launch
        // with the known source has been uploaded.
        for (int i = 0; i < 300 && !uploadedLogs().contains("ORD-LOG"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        String logs = uploadedLogs();
        assertTrue(logs, logs.contains("pay_native_launch") && logs.contains("ORD-LOG"));
        assertTrue(logs, !logs.contains("ORD-NONE"));
    }
}
