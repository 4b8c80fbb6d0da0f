/*
 * Loading overlay whose view shows the loading layout, hides the shadow and pulls the loading view
 * up by the status bar height.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.CacheData;
import app.core.DisplayHelper;
import app.resources.ResLayoutPanCard;
import app.resources.ViewIds;
import ui.metrics.CoroutineUtils;

public class LoadingDialog extends BaseDialog{
    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        LayoutInflater layoutInflater = this.dialog.getLayoutInflater();
        View view = layoutInflater.inflate(ResLayoutPanCard.nemo_pay_loading, null);
        View rootView = view.findViewById(ViewIds.loading_view_layout);
        View shadowView = view.findViewById(ViewIds.shadow_view);
        rootView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the shadow's space in the layout, unlike GONE.
        shadowView.setVisibility(View.INVISIBLE);

        View loadingView = view.findViewById(ViewIds.loading);
        // The offset is skipped only when CacheData.mid contains "essential" on an SDK below 26;
        // mid must be non-null here.
        boolean applyOffset = !(CacheData.mid.contains("essential") && Build.VERSION.SDK_INT < 26);
        if (applyOffset) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)loadingView.getLayoutParams();
            Context viewContext = loadingView.getContext();
            // the status bar height is measured once and cached
            int statusBarHeight = CoroutineUtils.statusBarHeight;
            // A cached value of 0 or less triggers a measurement; the raw result is cached, but a
            // negative one is clamped to 0 for the margin. Example: a 63-pixel status bar gives
            // topMargin -63.
            if (statusBarHeight <= 0) {
                statusBarHeight = Math.max(CoroutineUtils.statusBarHeight = DisplayHelper.getStatusBarHeight(viewContext), 0);
            }
            layoutParams.topMargin = -statusBarHeight;
        }
        return view;
    }
}
