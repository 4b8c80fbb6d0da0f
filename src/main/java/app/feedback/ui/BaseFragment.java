/*
 * Base fragment whose releaseResources hook runs each time the view is destroyed, after the
 * superclass teardown.
 */
package app.feedback.ui;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public abstract void releaseResources();

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        releaseResources();
    }
}
