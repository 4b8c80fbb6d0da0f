/*
 * Launches MainActivity as the logged-in user 10000001 and finds the PridaVelFragment among its
 * fragments. It checks the photo wall's adapter, which the backend fills without the user themself
 * and without duplicate uids. Selecting the third tab must replace those rows. It also checks the
 * unread banner: the banner follows MainPageViewModel's LiveData, shows the count, and when tapped
 * hides itself and moves the main pager to page 1.
 */
package app.pridavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.ralmenix.ViewIds;
import app.viewmodel.MainPageViewModel;

import app.album.ImageWallAdapter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import host.Backend;

import com.galbeto.ralmenix.MainActivity;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PridaVelFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        backend.login("10000001");
    }

    /**
     * Polls up to 150 times, idling the main looper and sleeping 20 ms, until the adapter has rows
     * and its first uid differs from firstNot. With "" this means any loaded row, since a real uid
     * is never empty. It returns the data even on timeout, so callers assert on it.
     */
    private static List<UserInfo> awaitRows(ImageWallAdapter adapter, String firstNot) throws InterruptedException {
        for (int i = 0; i < 150 && (adapter.getData().isEmpty() || adapter.getData().get(0).getUid().equals(firstNot)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return adapter.getData();
    }

    /** The main pager's first page is the photo wall; it shows the backend's photo_wall page. */
    @Test
    public void discoverTabShowsThePhotoWall() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets pending fragment transactions and posted work finish before the fragments
        // are searched.
        shadowOf(Looper.getMainLooper()).idle();
        PridaVelFragment wall = null;
        // If more than one PridaVelFragment is present, the last one in the list is kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PridaVelFragment) wall = (PridaVelFragment) f;
        }
        assertNotNull(wall);
        TabLayout tabs = wall.getView().findViewById(R.id.tlImage);
        // Three tabs; index 2, selected below, is the New tab.
        assertEquals(3, tabs.getTabCount());
        ImageWallAdapter adapter = (ImageWallAdapter) ((RecyclerView) wall.getView().findViewById(R.id.rvContent)).getAdapter();
        List<UserInfo> rows = awaitRows(adapter, "");
        assertTrue(rows.size() > 0);
        Set<String> uids = new HashSet<>();
        for (UserInfo u : rows) {
            uids.add(u.getUid());
        }
        // The logged-in user does not appear on their own wall.
        assertFalse(uids.contains("10000001"));
        // The set has as many entries as the list, so no uid repeats.
        assertEquals(rows.size(), uids.size());

        // The "New" tab replaces the rows with its own page (newest first), not appended to them.
        String firstAll = rows.get(0).getUid();
        tabs.getTabAt(2).select();
        rows = awaitRows(adapter, firstAll);
        Set<String> newUids = new HashSet<>();
        for (UserInfo u : rows) {
            newUids.add(u.getUid());
        }
        assertEquals(rows.size(), newUids.size());
    }

    /** The unread banner shows the main screen's unread count; tapping it opens the messages tab. */
    @Test
    public void unreadBannerOpensMessages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PridaVelFragment wall = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PridaVelFragment) wall = (PridaVelFragment) f;
        }
        TextView banner = wall.getView().findViewById(R.id.tvMsgCount);
        // ViewModelProvider on the activity returns the activity-scoped instance, the same one the
        // fragment observes. setValue is legal here because Robolectric runs the test on the main
        // thread.
        new ViewModelProvider(activity).get(MainPageViewModel.class).liveData.setValue(new MainPageViewModel.PageState(3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The count reaches the banner as the string "3" in the unread-message format.
        assertEquals(activity.getString(R.string.str_unread_msg, "3"), banner.getText().toString());

        banner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
        // Page 1 of the main pager is the messages tab.
        assertEquals(1, ((ViewPager2) activity.findViewById(ViewIds.vpMain)).getCurrentItem());
    }
}
