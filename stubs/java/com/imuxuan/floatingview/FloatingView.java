// Stand-in for FloatingView (com.imuxuan.floatingview, not served here), written from the app's
// calls: FloatingView.get().detach(activity) (CallFloatResumeListener, BaseCallActivity).
package com.imuxuan.floatingview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The floating-window manager, a process-wide singleton. Floating views live as children of an
 * activity's content frame ({@code android.R.id.content}).
 */
public class FloatingView {
    private static FloatingView instance;

    private FloatingView() {
    }

    public static synchronized FloatingView get() {
        if (instance == null) {
            instance = new FloatingView();
        }
        return instance;
    }

    /**
     * Takes the floating views ({@link FloatingMagnetView}s) out of the activity's content frame.
     * An activity without a window or without such views is left as it is.
     */
    public FloatingView detach(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return this;
        }
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) {
            return this;
        }
        ViewGroup root = (ViewGroup) content;
        List<View> floating = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof FloatingMagnetView) {
                floating.add(child);
            }
        }
        for (View view : floating) {
            view.animate().cancel();
            root.removeView(view);
        }
        return this;
    }
}
