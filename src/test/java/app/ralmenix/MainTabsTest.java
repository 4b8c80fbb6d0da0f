/*
 * Builds MainActivity against the Backend rule and checks its bottom tabs: three custom tab views
 * with English titles, a numeric unread badge on the Messages tab, and a dot on the Me tab. Badges
 * are driven in two ways, directly through mainVPComponent.updateBadge and indirectly through the
 * view model's unreadCount LiveData.
 */
package app.ralmenix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import host.Backend;

import com.galbeto.ralmenix.MainActivity;
import com.galbeto.ralmenix.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    @Rule
    public final Backend backend = new Backend();

    /** The main screen shows Discover, Messages and Me; unread messages show as a number, new follows as the me tab's dot. */
    @Test
    public void mainScreenShowsThreeTabsWithBadges() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs tasks posted to the main looper during setup so the tabs and their custom views
        // exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = activity.findViewById(ViewIds.tlMain);
        assertEquals(3, tabs.getTabCount());
        // Titles are compared as literal English text, so the test relies on the default locale's
        // resources.
        String[] titles = {"Discover", "Messages", "Me"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tvTitle)).getText().toString());
        }
        View messages = tabs.getTabAt(1).getCustomView();
        // updateBadge takes the tab index and count; for tab 1 and a count of 5 the badge text
        // reads "5" and is visible.
        activity.mainVPComponent.updateBadge(1, 5);
        assertEquals("5", ((TextView) messages.findViewById(ViewIds.tvBadge)).getText().toString());
        assertEquals(View.VISIBLE, messages.findViewById(ViewIds.tvBadge).getVisibility());
        // A count of 0 hides the number entirely (GONE) and leaves the dot INVISIBLE, so neither
        // badge shows.
        activity.mainVPComponent.updateBadge(1, 0);
        assertEquals(View.GONE, messages.findViewById(ViewIds.tvBadge).getVisibility());
        assertEquals(View.INVISIBLE, messages.findViewById(ViewIds.ivBadge).getVisibility());
        View me = tabs.getTabAt(2).getCustomView();
        // Setting unreadCount to 3 is expected to turn on the Me tab's dot rather than a number.
        activity.mainPageViewModel.unreadCount.setValue(3);
        assertEquals(View.VISIBLE, me.findViewById(ViewIds.ivBadge).getVisibility());
    }
}
