// Stand-in for FloatingView (com.imuxuan.floatingview, not served here), written from the app's
// calls: FloatingView.get().detach(activity) (CallFloatResumeListener, BaseCallActivity), and the
// float ball of a running call (FloatBallLifecycle): layoutRes, getActivityRoot(activity),
// floatView, container, show().
package com.imuxuan.floatingview;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The floating-window manager, a process-wide singleton. Floating views live as children of an
 * activity's content frame ({@code android.R.id.content}).
 */
public class FloatingView {
    private static FloatingView instance;

    /** Layout of the floating view that {@link #show()} makes. */
    public int layoutRes;
    /** The floating view, made by the first {@link #show()}. */
    public FloatingMagnetView floatView;
    /** The content frame the floating view is shown in. */
    public WeakReference<FrameLayout> container;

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

    /** The activity's content frame ({@code android.R.id.content}), or null when it has none. */
    public FrameLayout getActivityRoot(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return content instanceof FrameLayout ? (FrameLayout) content : null;
    }

    /**
     * Shows the floating view in {@link #container}: the first call makes it from
     * {@link #layoutRes}, at the bottom end of the frame. Without a container nothing is shown.
     */
    public FloatingView show() {
        FrameLayout root = container != null ? container.get() : null;
        if (root == null) {
            return this;
        }
        if (floatView == null) {
            floatView = new FloatingMagnetView(root.getContext().getApplicationContext());
            if (layoutRes != 0) {
                LayoutInflater.from(root.getContext()).inflate(layoutRes, floatView, true);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
            int margin = (int) (root.getResources().getDisplayMetrics().density * 13);
            params.setMargins(margin, margin, margin, margin * 10);
            floatView.setLayoutParams(params);
        }
        if (floatView.getParent() != root) {
            if (floatView.getParent() != null) {
                ((ViewGroup) floatView.getParent()).removeView(floatView);
            }
            root.addView(floatView);
        }
        return this;
    }
}
