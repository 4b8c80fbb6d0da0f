package pay.helper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.network2.ServerSetting;
import backend.BackendServer;
import backend.PaySdkRoutes;
import com.google.gson.JsonObject;
import com.lanreza.paysdk.pay.model.PayOrder;
import pay.sdk.core.http.Crypto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayReportTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.withSeedData();
        System.setProperty(ServerSetting.PROPERTY, server.start(0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String uploadedLogs() {
        PaySdkRoutes.PaySdk sdk = PaySdkRoutes.paySdk(server.store);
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
        PayReport.reportNativeLaunch(activity, order("ORD-NONE", ""));
        PayReport.reportNativeLaunch(activity, order("ORD-LOG", "ralmenix"));

        for (int i = 0; i < 300 && !uploadedLogs().contains("ORD-LOG"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        String logs = uploadedLogs();
        assertTrue(logs, logs.contains("pay_native_launch") && logs.contains("ORD-LOG"));
        assertTrue(logs, !logs.contains("ORD-NONE"));
    }
}
