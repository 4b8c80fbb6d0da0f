/*
 * Checks that ActivityStack's top activity is the newest screen that is not finishing, once two
 * screens have been set up in turn.
 */
package app.util;

import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.galbeto.ralmenix.internal.update.ForceUpdateActivity;

import host.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {
    @Rule
    public final Backend backend = new Backend();

    /** Screens join the stack as they open; the top one skips a finishing screen. */
    @Test
    public void topActivityIsNewestNotFinishing() {
        Activity first = Robolectric.buildActivity(ForceUpdateActivity.class).setup().get();
        Activity second = Robolectric.buildActivity(ForceUpdateActivity.class).setup().get();
        assertSame(second, ActivityStack.getInstance().getTopActivity());
        // finish() only marks the screen as finishing, so the stack must skip it while it is still
        // present.
        second.finish();
        assertSame(first, ActivityStack.getInstance().getTopActivity());
    }
}
