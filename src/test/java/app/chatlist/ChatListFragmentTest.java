/*
 * Drives the messages tab of the main screen under Robolectric against a seeded in-process
 * BackendServer, logged in as 10000006. A single local image message creates one recent chat row.
 * The test checks that row's digest text, that tapping it starts ChatActivity for the partner, and
 * that deleting it empties the list. It also checks that the empty view's button leads back to the
 * first page.
 */
package app.chatlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.network2.ServerSetting;
import app.ralmenix.ViewIds;
import backend.BackendServer;

import com.galbeto.ralmenix.MainActivity;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.thirdlib.nimsdk.activity.ChatActivity;
import com.galbeto.ralmenix.thirdlib.nimsdk.cache.RecentContactCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The messages tab of the main screen: recent chats, opening one, deleting it, the empty view. */
@RunWith(RobolectricTestRunner.class)
public class ChatListFragmentTest {
    /**
     * One seeded server for the class, stopped after its last test.
     */
    static final BackendServer SERVER = BackendServer.withSeedData();

    static {
        try {
            // Port 0 picks a free port; the returned address goes into the ServerSetting property
            // before the application reads it.
            System.setProperty(ServerSetting.PROPERTY, SERVER.start(0));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @AfterClass
    public static void stopServer() {
        SERVER.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recentChatOpensChatAndDeletingItShowsEmptyViewThatLeadsToDiscover() {
        // An account with no chats yet, in a fresh process.
        NIMClient.getService(AuthService.class).login(new LoginInfo("10000006", "t10000006"));
        // RecentContactCache.recentContacts is static, so entries left by earlier tests in the
        // process are cleared to start with an empty list.
        RecentContactCache.recentContacts.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager2 pager = activity.findViewById(ViewIds.vpMain);
        // Page 1 of the main pager is the messages tab; false switches without a scroll animation.
        pager.setCurrentItem(1, false);
        idle();
        // An image message from 10000002 adds exactly one recent chat.
        NIMClient.getService(MsgService.class).insertLocalMessage(
                MessageBuilder.createImageMessage("10000002", SessionTypeEnum.P2P, new java.io.File("photo.jpg"), "photo.jpg"), "10000002");
        idle();

        Fragment tabs = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageTabsFragment) tabs = f;
        }
        // "f0" is the tag ViewPager2's FragmentStateAdapter gives the fragment for item 0, here
        // looked up in the tabs fragment's child manager.
        ChatListFragment list = (ChatListFragment) tabs.getChildFragmentManager().findFragmentByTag("f0");
        RecyclerView recycler = list.getView().findViewById(ViewIds.recyclerView);
        // Under Robolectric the list isn't laid out by a window, so it is measured and laid out by
        // hand on a 1080x1920 area to create its view holders.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        assertEquals(1, recycler.getAdapter().getItemCount());
        View item = recycler.findViewHolderForAdapterPosition(0).itemView;
        // the row words the image with the app's digest
        assertEquals("[Picture]", ((android.widget.TextView) item.findViewById(R.id.tvMessage)).getText().toString());

        item.findViewById(R.id.clContent).performClick();
        // Robolectric records the started intent instead of opening the chat, so its target and
        // "account" extra can be checked.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10000002", chat.getStringExtra("account"));

        // Removing the only row must leave the adapter empty and show the empty view.
        item.findViewById(R.id.btnRemoveItem).performClick();
        idle();
        assertEquals(0, recycler.getAdapter().getItemCount());
        View setOff = list.getView().findViewById(ViewIds.btnSetOff);
        assertNotNull(setOff);
        setOff.performClick();
        idle();
        // The empty view's button moves the pager back to page 0.
        assertEquals(0, pager.getCurrentItem());
    }
}
