/*
 * Runs the settings screen as user 10000001 and checks, in one flow, the version label, the block
 * list entry and a confirmed logout. Before logging out, the block repository is seeded, so its
 * emptiness afterwards shows that logout cleared it. The test then checks the started splash
 * screen, the emptied local token, that the screen finishes, and that the server no longer knows
 * the old token.
 */
package com.galbeto.ralmenix.internal.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.account.repository.AccountRepository;
import app.ralmenix.ViewIds;

import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.internal.activity.SplashActivity;
import com.galbeto.ralmenix.internal.repository.BlockRepository;
import com.galbeto.ralmenix.lib_commons.model.BlockInfo;

import backend.Users;
import host.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public final Backend backend = new Backend();

    /** Settings: version label, block list, and a confirmed logout ends the token on the server, clears the account and its blocks and restarts at the splash. */
    @Test
    public void settingsShowVersionOpenBlockListAndLogOut() throws Exception {
        backend.login("10000001");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String version = ((TextView) activity.findViewById(ViewIds.tvVersion)).getText().toString();
        // The version text itself is the failure message, so an empty label shows what was read.
        assertTrue(version, version.length() > 0);

        activity.findViewById(ViewIds.tvBlockList).performClick();
        // Reading the next started activity also takes it off the queue, so the read after logout
        // sees only the logout's intent.
        assertEquals(BlockListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A blank BlockInfo is enough, because only the list's emptiness is checked later.
        BlockRepository.INSTANCE.getBlockList().add(new BlockInfo());
        activity.findViewById(ViewIds.tvLogout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvConfirm).performClick();
        // Idling runs the work the confirm click posted to the main looper before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", AccountRepository.INSTANCE.getToken());
        assertTrue(activity.isFinishing());
        // the next account starts without this one's blocks
        assertTrue(BlockRepository.INSTANCE.getBlockList().isEmpty());
        Users users = Users.of(backend.server.store);
        // Removing the token on the server is asynchronous, so the test waits until the backend
        // finds no user for it.
        Backend.await(() -> users.byToken("t10000001") == null);
        assertNull(users.byToken("t10000001"));
    }
}
