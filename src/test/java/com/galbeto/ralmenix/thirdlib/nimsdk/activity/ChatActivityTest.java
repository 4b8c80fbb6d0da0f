/*
 * Opens the chat screen for account 10000002 while signed in as 10000001. It checks that the
 * header shows the peer's nickname once it loads. It also checks that tapping the header starts
 * UserInfoActivity with that account as extra_user_id.
 */
package com.galbeto.ralmenix.thirdlib.nimsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.ralmenix.ViewIds;
import host.Backend;

import com.galbeto.ralmenix.internal.activity.user.UserInfoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.login("10000001");
    }

    /** The chat with an account shows the peer's name in its header; the header opens the peer's profile. */
    @Test
    public void chatShowsPeerAndOpensProfile() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("account", "10000002");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        TextView name = activity.findViewById(ViewIds.tvNickName);
        // The name arrives asynchronously. The loop runs up to 200 rounds of idling the main
        // looper and sleeping 20 ms, about 4 s, and then the assertion reports whatever is shown.
        for (int i = 0; i < 200 && !"Ananya".contentEquals(name.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Ananya", name.getText().toString());
        activity.findViewById(ViewIds.vUserInfo).performClick();
        // No polling happens here: the started activity is read right after the click.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10000002", next.getStringExtra("extra_user_id"));
    }
}
