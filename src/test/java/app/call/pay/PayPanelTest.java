/*
 * Checks in-call top-up. During an incoming audio call, tapping the audio pay button shows a pay
 * panel with a non-empty product list. Picking the first product creates exactly one backend order
 * whose status is not paid, and the account's coins stay unchanged. The intent carries the call
 * data, account, chat type value and incoming flag that UserCallActivity reads. The product list
 * and the order both arrive asynchronously, so each is polled for.
 */
package app.call.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ralmenix.ViewIds;
import host.Backend;
import backend.PaymentRoutes;
import backend.Users;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.thirdlib.nimsdk.activity.UserCallActivity;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayPanelTest {
    @Rule
    public final Backend backend = new Backend();

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times, advancing looper time by 50 ms and sleeping 20 ms per pass. It
        // returns silently on timeout and leaves the assertions to fail.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void inCallTopUpListsCoinProductsAndAnUnpaidPurchaseAddsNoCoins() throws Exception {
        // The account is signed in on the backend first, so the order and the coin check below
        // belong to 10000004.
        backend.login("10000004");
        AVChatData call = AVChatManager.getInstance().receiveIncomingCall("10000001", AVChatType.AUDIO, "");
        Intent intent = new Intent()
                .putExtra("KEY_CALL_CONFIG", call)
                .putExtra("KEY_ACCOUNT", call.getAccount())
                .putExtra("KEY_CHAT_TYPE", AVChatType.AUDIO.getValue())
                .putExtra("KEY_IS_INCOMING", true);
        // Building the screen with these extras puts it into an incoming audio call with 10000001.
        UserCallActivity screen = Robolectric.buildActivity(UserCallActivity.class, intent).setup().get();

        screen.findViewById(ViewIds.tvAudioPay).performClick();
        View panel = screen.findViewById(ViewIds.vsAudioPay);
        RecyclerView list = panel.findViewById(R.id.rvPayList);
        // The list gets its adapter and items only after the products load, so both are waited
        // for.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(list.getAdapter().getItemCount() > 0);

        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // The adapter's click listener is invoked directly for position 0, as a tap on the first
        // product would do.
        adapter.getOnItemClickListener().onItemClick(adapter, list, 0);
        // the order is made, but the billing stand-in answers unpaid: no coins are added
        await(() -> !PaymentRoutes.billing(backend.server.store).orders().isEmpty());
        // The wait ends at the first order, and this check then requires that no second order was
        // made.
        assertEquals(1, PaymentRoutes.billing(backend.server.store).orders().size());
        assertTrue(PaymentRoutes.billing(backend.server.store).orders().get(0).payStatus != PaymentRoutes.PAID);
        // The balance must still be 120, so an unpaid order added no coins.
        assertEquals(120, Users.of(backend.server.store).byUid("10000004").coins);
        // Ends the call so the process-wide call engine holds no chat afterwards. This line runs
        // only when every assertion passed.
        AVChatManager.getInstance().hangUp2(call.getChatId(), null);
    }
}
