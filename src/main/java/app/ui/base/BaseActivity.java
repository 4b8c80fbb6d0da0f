/*
 * Base activity that marks its window secure and swaps fragments into a container.
 * addFragmentSafely wraps addFragment, which replaces any fragment in the container with that id
 * and returns true, or false on failure.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import pay.sdk.core.common.AppLog;

public class BaseActivity extends AppCompatActivity {
    public static final AppLog.Logger logger = new AppLog.Logger("BaseFragmentActivity");

    public boolean addFragmentSafely(Fragment fragment, int id) {
        try {
            return addFragment(fragment, id);
        } catch (Exception ex) {
            AppLog.error(logger, ex.getMessage());
        }
        return false;
    }

    public boolean addFragment(Fragment fragment, int id) {
        try {
            FragmentManager supportFragmentManager = (FragmentManager) getSupportFragmentManager();
            FragmentTransaction ftran = supportFragmentManager.beginTransaction();
            ftran.replace(id, fragment);
            // Commits even after state is saved, which avoids IllegalStateException but may lose
            // this change on restore.
            ftran.commitAllowingStateLoss();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and display on non-secure screens for every subclass.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
