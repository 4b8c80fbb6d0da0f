/*
 * Fragment base holding an Activity reference that is cleared in onDestroy.
 */
package app.ui.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    public Activity activity;

    @Override
    public void onDestroy() {
        activity = null;
        super.onDestroy();
    }
}
