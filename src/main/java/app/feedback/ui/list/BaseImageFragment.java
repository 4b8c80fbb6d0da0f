/*
 * Base for the pager's image pages: it joins the fragment base with the ImagePicker contract and
 * gives releaseResources an empty default that subclasses may override.
 */
package app.feedback.ui.list;

import app.feedback.ui.BaseFragment;

public abstract class BaseImageFragment extends BaseFragment implements ImagePicker {
    @Override // app.feedback.ui.BaseFragment
    public void releaseResources() {
    }

    @Override // app.feedback.ui.BaseFragment
    public void onDestroyView() {
        super.onDestroyView();
        releaseResources();
    }
}
