/*
 * Binds two ConfigEntry rows through LocationStateAdapter and taps each in turn. It checks that
 * clicks reach clickListener in order and that only the last tapped entry stays enabled and
 * becomes selectedItem.
 */
package p.a.a.h.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import app.net.model.ConfigEntry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationStateAdapterTest {

    /**
     * Only value is set; enabled starts at the field's default.
     */
    private static ConfigEntry entry(String value) {
        ConfigEntry e = new ConfigEntry();
        e.value = value;
        return e;
    }

    @Test
    public void tappingAStateSelectsOnlyThatOneAndReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter changes the entries' enabled fields, so the assertions read them back from
        // this list.
        List<ConfigEntry> states = List.of(entry("Goa"), entry("Kerala"));
        LocationStateAdapter adapter = new LocationStateAdapter(activity, states);
        List<String> picked = new ArrayList<>();
        adapter.clickListener = item -> picked.add(item.value);

        FrameLayout parent = new FrameLayout(activity);
        LocationStateAdapter.StateViewHolder[] rows = new LocationStateAdapter.StateViewHolder[2];
        for (int i = 0; i < 2; i++) {
            // View type 0 is passed for every row, and each row gets its own holder so both can be
            // clicked.
            rows[i] = (LocationStateAdapter.StateViewHolder) adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(rows[i], i);
        }

        rows[0].itemView.performClick();
        rows[1].itemView.performClick();

        assertEquals(List.of("Goa", "Kerala"), picked);
        assertFalse(states.get(0).enabled);
        assertTrue(states.get(1).enabled);
        assertEquals(states.get(1), adapter.selectedItem);
    }
}
