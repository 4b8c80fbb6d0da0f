/*
 * Exercises the phone login screen against the test backend. One test waits for the area list,
 * picks an area from its popup, asks for a code and follows the hand-off to the OTP screen. The
 * other opens the screen in bind-phone mode and checks the hidden back arrow, the minimum number
 * length and the skip button.
 */
package com.belsanex.login.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.login.presenter.LoginPresenter;
import app.resource.ResourceIds;
import backend.LoginRoutes;

import com.belsanex.login.ui.code.CodeActivity;

import host.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final Backend backend = new Backend();

    /** Phone login: the area list loads, the chosen area is applied, the code is sent and the OTP screen opens. */
    @Test
    public void choosingAnAreaAndAskingForACodeOpensTheCodeScreen() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The area list loads from the backend after setup returns, hence the wait.
        Backend.await(() -> activity.areaCodes != null);
        assertNotNull(activity.areaCodes);
        assertNotNull(activity.presenter);

        activity.findViewById(ResourceIds.login_phone_area_tv).performClick();
        RecyclerView list = activity.areaPopup.getContentView().findViewById(ResourceIds.phone_area_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        // The row at position 1 is created and bound by hand, then clicked so its own click
        // handler runs as for a tap; that row carries +63.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        row.itemView.performClick();
        assertFalse(activity.areaPopup.isShowing());
        assertEquals("+63", ((TextView) activity.findViewById(ResourceIds.login_phone_area_tv)).getText().toString());

        // The surrounding spaces are typed on purpose: the store holds the code under 9171234567,
        // so the number must be trimmed before it is sent.
        activity.phoneEdit.setText(" 9171234567 ");
        activity.findViewById(ResourceIds.login_get_code_btn).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("+63", next.getStringExtra("nation_code"));
        assertNotNull(LoginRoutes.smsCode(backend.server.store, "+63", "9171234567"));
        assertTrue(activity.isFinishing());
    }

    /** Bind-phone mode: the back arrow is hidden, a number under 4 digits sends nothing, skip closes the screen. */
    @Test
    public void bindPhoneHidesBackIgnoresShortNumbersAndSkipCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("bind_phone", true).putExtra("show_skip", true).putExtra("from", "me");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals(View.INVISIBLE, activity.backButton.getVisibility());

        // Three digits, one under the minimum of four, so no request may start.
        activity.phoneEdit.setText("917");
        activity.findViewById(ResourceIds.login_get_code_btn).performClick();
        // Runs pending main-thread work first, so isRequesting is checked after the click has been
        // fully handled.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((LoginPresenter) activity.presenter).isRequesting);

        View skip = activity.findViewById(ResourceIds.top_title_right_text);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertTrue(activity.isFinishing());
    }
}
