/*
 * Drives the user search screen under Robolectric against a test backend signed in as 10000001. An
 * id submitted through the editor action fills the adapter, and a tap on the item starts the
 * profile screen. A whitespace-only id leaves the list as it was. The await helper waits out
 * background work by running the main looper between polls.
 */
package com.galbeto.ralmenix.internal.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.ralmenix.ViewIds;
import host.Backend;

import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserQueryActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.login("10000001");
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 20 ms each round, so about 10 s
     * of wall clock. If the condition still does not hold, it fails with "timed out".
     */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Search by id: the found user is listed and a tap opens the profile; a blank id searches nothing. */
    @Test
    public void searchByIdListsUserAndOpensProfile() {
        UserQueryActivity activity = Robolectric.buildActivity(UserQueryActivity.class).setup().get();
        EditText etUid = activity.findViewById(ViewIds.etUid);
        etUid.setText("10000002");
        // 3 is EditorInfo.IME_ACTION_SEARCH, the keyboard's search key.
        etUid.onEditorAction(3);
        await(() -> activity.getAdapter().getData().size() == 1);
        assertEquals("10000002", ((UserInfo) activity.getAdapter().getData().get(0)).getUid());
        activity.getAdapter().getOnItemClickListener().onItemClick(activity.getAdapter(), null, 0);
        assertEquals(UserInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A blank id starts no search and keeps the results.
        etUid.setText("  ");
        etUid.onEditorAction(3);
        // One idle runs whatever the action posted; the list must still hold the earlier single
        // result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getAdapter().getData().size());
    }
}
