/*
 * Exercises Updater against remote config applied through ConfigStore, with the Play Store's
 * presence faked in the package manager. One test follows the whole path from the Me tab's update
 * dot to the dialog to the store link. The other traces needUpdate through the switch, version
 * list and range rules. setUp applies an enabled baseline before each test, and each case then
 * rewrites the config as needed.
 */
package app.update.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import app.config.ConfigStore;
import app.update.dialog.UpdateDialog;

import com.galbeto.ralmenix.MainActivity;
import com.galbeto.ralmenix.R;

import host.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdaterTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Update config template; the format fills enable, the comma-separated vercs list, max_verc
     * and min_verc. The rest stays fixed: version 1.2.0 (code 120), not forced, with a Play Store
     * link.
     */
    private static final String CONFIG = "{\"update\":{"
            + "\"config\":{\"title\":\"New version available\",\"description\":\"Bug fixes\",\"version_code\":120,"
            + "\"version_name\":\"1.2.0\",\"force_update\":false,\"banner_url\":\"\","
            + "\"gp_link\":\"https://play.google.com/store/apps/details?id=com.galbeto.ralmenix\",\"package_name\":\"\"},"
            + "\"switch\":{\"enable\":%d,\"target_version\":{\"vercs\":[%s],\"max_verc\":%d,\"min_verc\":%d}}}}";

    /**
     * Each call replaces the whole update config in the ConfigStore singleton.
     */
    private static void config(int enable, String vercs, int max, int min) {
        ConfigStore.INSTANCE.applyConfig(String.format(CONFIG, enable, vercs, max, min));
    }

    /**
     * Registers the Play Store's package name, which needUpdate requires before offering an
     * update.
     */
    private static void installPlayStore() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Baseline: switch on, no listed codes, and a range of 1 to 119 that contains the installed
     * code 1.
     */
    @Before
    public void setUp() {
        // The installed version code is 1 (manifest).
        config(1, "", 119, 1);
    }

    /** Remote config offers 1.2.0: the me tab's update dot is on, the dialog shows its title, upgrade opens the store link. */
    @Test
    public void offeredUpdateShowsDialogAndUpgradeOpensStore() {
        installPlayStore();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The badge is expected on as soon as MainActivity is set up, since the baseline config
        // plus the Play Store makes an update due.
        assertEquals(Boolean.TRUE, activity.mainPageViewModel.showBadge.getValue());
        Updater.newBuilder().build().init();
        // Returns true once it has requested the dialog; idling then lets the fragment under the
        // tag "update_dialog" attach.
        assertTrue(Updater.showUpdateDialog(activity));
        shadowOf(Looper.getMainLooper()).idle();
        UpdateDialog dialog = (UpdateDialog) activity.getSupportFragmentManager().findFragmentByTag("update_dialog");
        assertNotNull(dialog);
        assertEquals("New version available", ((TextView) dialog.getView().findViewById(R.id.title)).getText().toString());
        // Upgrade is expected to open an ACTION_VIEW intent on the config's gp_link.
        dialog.getView().findViewById(R.id.button_upgrade).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.galbeto.ralmenix", store.getDataString());
    }

    /** Version rules: Play Store needed, switch on, code listed or in range, and below the offered code. */
    @Test
    public void needUpdateFollowsSwitchAndVersionRules() {
        // No Play Store installed, so false even though the config allows an update.
        assertFalse(Updater.needUpdate(RuntimeEnvironment.getApplication()));
        installPlayStore();
        assertTrue(Updater.needUpdate(RuntimeEnvironment.getApplication()));
        config(0, "", 119, 1);
        // Switch off: false.
        assertFalse(Updater.needUpdate(RuntimeEnvironment.getApplication()));
        config(1, "5,6", 119, 1);
        // A non-empty list without 1 gives false even though 1 is inside the 1 to 119 range, so
        // the list wins when given.
        assertFalse(Updater.needUpdate(RuntimeEnvironment.getApplication()));
        config(1, "1", 0, 0);
        // List "1" gives true with a 0 to 0 range, so a listed code is enough.
        assertTrue(Updater.needUpdate(RuntimeEnvironment.getApplication()));
        config(1, "", 0, 2);
        // Empty list, with installed code 1 below min_verc 2: false.
        assertFalse(Updater.needUpdate(RuntimeEnvironment.getApplication()));
    }
}
