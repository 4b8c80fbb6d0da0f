/*
 * Drives the external pay SDK through the app's PayCallback service. openPay has PayViewModel
 * create an order on the server and, for web pay, rewrites the order's client type to WEB. It then
 * hands the order to PayCallback with a bare FragmentActivity and returns the next activity the
 * SDK starts. The tests check whether web or native pay opens, that a native wallet tap ends on a
 * failed result with the server order unpaid, and that the web page's bridge reports a cancel
 * result. ProductCallback calls are recorded as strings in events so their order and count can be
 * asserted.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.mvp.main.PayNativeActivity;
import com.lanreza.paysdk.pay.mvp.wallets.WalletsActivity;
import com.lanreza.paysdk.pay.mvp.web.WebPayActivity;
import org.robolectric.shadows.ShadowWebView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.network2.ServerSetting;
import app.resources.ViewIds;
import app.viewmodel.PayViewModel;
import backend.PaymentRoutes;
import host.Backend;

import com.galbeto.ralmenix.lib_commons.services.pay.model.Product;
import com.galbeto.ralmenix.lib_commons.services.pay.model.ServiceOrderInfo;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.base.service.locator.core.ISPService;
import pay.PayCallback;
import pay.product.ProductCallback;

@RunWith(RobolectricTestRunner.class)
public class PaySdkTest {
    @Rule
    public final Backend backend = new Backend();
    /**
     * JUnit builds a new instance for each test, so each test starts with an empty events list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        backend.login("10000001");
    }

    /**
     * Same polling wait as elsewhere: up to 200 rounds of idling the main looper and sleeping 20
     * ms, then returns the final check.
     */
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private PayCallback payManager(FragmentActivity activity) {
        // The PayCallback is obtained from the service locator rather than constructed here.
        PayCallback pay = (PayCallback) ISPService.getService(PayCallback.class);
        pay.setProductCallback(new ProductCallback() {
            @Override public void onProductsLoaded(List<? extends Product> products) { events.add("loaded " + products.size()); }
            @Override public void onPaySuccess(String orderId) { events.add("success " + orderId); }
            @Override public void onPurchaseFailed(String msg) { events.add("failed " + msg); }
        });
        // Initialising with an empty product list makes onProductsLoaded report 0, which openPay
        // asserts as the only event before paying.
        pay.initPay(activity, new ArrayList<>(), true);
        return pay;
    }

    /** Test mode: the pay SDK takes the app's order, asks the gateway for pay types and opens the web pay. */
    @Test
    public void sdkPayOpensWebPay() throws Exception {
        Intent next = openWebPay();
        assertEquals(WebPayActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Web pay off (client type WAP): the India default cashfree_WAP opens the SDK's native pay screens with the order. */
    @Test
    public void sdkPayWithoutWebPayOpensNativePay() throws Exception {
        Intent next = openPay(false);
        assertEquals(PayNativeActivity.class.getName(), next.getComponent().getClassName());
        // MO100001 is the order id the server gave the order PayViewModel created in openPay.
        assertEquals("MO100001", ((PayOrder) next.getParcelableExtra("payOrder")).getmOrderId());
    }

    /** Native pay: a wallet tap is answered unpaid; the SDK's result page shows the payment failed and the order stays unpaid. */
    @Test
    public void nativeWalletPayEndsUnpaid() throws Exception {
        PayNativeActivity home = Robolectric.buildActivity(PayNativeActivity.class, openPay(false)).setup().get();
        // start launches WalletsActivity for result with request code 10002; Robolectric only
        // records that intent, so the next line builds the activity from it.
        WalletsActivity.start(home, "MO100001", 10002);
        WalletsActivity wallets = Robolectric.buildActivity(WalletsActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        // The wallet list loads asynchronously, so the adapter appears only after polling.
        assertTrue(await(() -> wallets.recyclerView.getAdapter() != null));
        RecyclerView.Adapter list = wallets.recyclerView.getAdapter();
        // The item at position 1 is created and bound by hand and then clicked, which avoids
        // depending on RecyclerView layout under Robolectric.
        RecyclerView.ViewHolder paytm = list.createViewHolder(wallets.recyclerView, list.getItemViewType(1));
        list.bindViewHolder(paytm, 1);
        paytm.itemView.performClick();

        // The wait ends once the result fragment exists and has shown its result.
        assertTrue(await(() -> home.resultFragment != null && home.resultFragment.resultShown));
        assertEquals("Payment failed", ((TextView) home.resultFragment.getView().findViewById(ViewIds.pay_complete_tv_title)).getText().toString());
        // The server store still has the order unpaid after the failed wallet payment.
        assertEquals(PaymentRoutes.UNPAID, PaymentRoutes.billing(backend.server.store).order("MO100001").payStatus);
    }

    /** Cashfree web pay: the gateway order opens the pay page (on the backend); the page's CANCELLED result sets the cancel result. */
    @Test
    public void webPayLoadsPageAndReportsResult() throws Exception {
        WebPayActivity web = Robolectric.buildActivity(WebPayActivity.class, openWebPay()).setup().get();
        ShadowWebView shadow = null;
        // Searches the window's view tree for a WebView that has loaded a URL, trying up to 200
        // times about 20 ms apart.
        for (int i = 0; i < 200 && shadow == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            WebView found = findWebView(web.getWindow().getDecorView());
            if (found != null && shadowOf(found).getLastLoadedUrl() != null) shadow = shadowOf(found);
            else Thread.sleep(20);
        }
        assertNotNull(shadow);
        // The page was loaded from the backend named by ServerSetting.PROPERTY.
        assertTrue(shadow.getLastLoadedUrl().startsWith(System.getProperty(ServerSetting.PROPERTY)));
        // The page's JavaScript interface is registered under the name CashfreeWebJS. Its class is
        // not visible here, so payResult is called through reflection, as the page script would
        // call it.
        Object bridge = shadow.getJavascriptInterface("CashfreeWebJS");
        bridge.getClass().getMethod("payResult", String.class).invoke(bridge,
                "{\"txStatus\":\"CANCELLED\",\"txMsg\":\"user cancelled\",\"paymentMode\":\"UPI\"}");
        // 10002 is the cancel result code for a CANCELLED status.
        assertTrue(await(() -> shadowOf(web).getResultCode() == 10002));
        // The result intent carries the order id back to the caller.
        assertEquals("MO100001", shadowOf(web).getResultIntent().getStringExtra("orderId"));
    }

    /**
     * Depth-first search in child order; the first WebView found wins, and null means there is
     * none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    private Intent openWebPay() throws Exception {
        return openPay(true);
    }

    private Intent openPay(boolean webPay) throws Exception {
        PayViewModel vm = new PayViewModel();
        vm.startPay("", "dating_coins_60", "");
        await(() -> vm.orderInfo.getValue() != null);
        // The order as PayViewModel makes it, with client type WEB when web pay is on.
        Gson gson = new Gson();
        // The order is serialised so its client type can be rewritten as text; the replace only
        // matches the exact compact "client_type":"WAP" pair, otherwise the order passes through
        // unchanged.
        String order = gson.toJson(vm.orderInfo.getValue());
        ServiceOrderInfo info = gson.fromJson(webPay ? order.replace("\"client_type\":\"WAP\"", "\"client_type\":\"WEB\"") : order,
                ServiceOrderInfo.class);
        // A bare FragmentActivity hosts the SDK, so any activity it starts is recorded on it by
        // Robolectric.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PayCallback pay = payManager(activity);
        assertEquals("[loaded 0]", events.toString());
        pay.startPay(info, "dating_coins_60");
        // Waiting stops when the SDK either starts an activity or reports a further callback such
        // as a failure; in the second case getNextStartedActivity returns null.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null || events.size() > 1);
        return shadowOf(activity).getNextStartedActivity();
    }
}
