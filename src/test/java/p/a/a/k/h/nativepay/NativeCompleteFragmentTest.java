/*
 * Shows NativeCompleteFragment for a given CompleteStatus inside a FragmentActivity and checks the
 * title and order id text it fills in. show attaches the fragment with commitNow so its view
 * exists, then calls showResult once more on that view. The pending status gets the pending title,
 * and both failure statuses get the fail title.
 */
package p.a.a.k.h.nativepay;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.resources.ResourceIds;
import app.resources.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeCompleteFragmentTest {

    private static View show(NativeCompleteFragment.CompleteStatus status) {
        // A new activity for each call, so each status is shown in a fresh view tree.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NativeCompleteFragment fragment = new NativeCompleteFragment();
        // orderId and status are set before the fragment is added, so they are in place when it
        // first builds its view.
        fragment.orderId = "ORD-77";
        fragment.status = status;
        // commitNow runs the transaction synchronously, so getView is not null right after it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // a second pass must not inflate the stubs again
        fragment.showResult(fragment.getView());
        return fragment.getView();
    }

    private static String text(View root, int id) {
        // Reads the shown text as a String so it can be compared with resource strings and the
        // order id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void pendingPaymentShowsTheOrderToFollow() {
        View root = show(NativeCompleteFragment.CompleteStatus.PENDING);
        assertEquals(root.getContext().getString(ResourceIds.pay_complete_pending_title), text(root, ViewIds.pay_complete_tv_title));
        assertEquals("ORD-77", text(root, ViewIds.pay_complete_tv_orderid));
    }

    @Test
    public void failuresShowTheFailTitle() {
        View first = show(NativeCompleteFragment.CompleteStatus.FAILED_ERROR1);
        assertEquals(first.getContext().getString(ResourceIds.pay_complete_fail_title), text(first, ViewIds.pay_complete_tv_title));
        assertEquals("ORD-77", text(first, ViewIds.pay_complete_tv_orderid));

        View second = show(NativeCompleteFragment.CompleteStatus.FAILED_ERROR2);
        assertEquals(second.getContext().getString(ResourceIds.pay_complete_fail_title), text(second, ViewIds.pay_complete_tv_title));
    }
}
