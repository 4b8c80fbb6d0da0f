package app.ralmenix;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.call.CallFloatHelper;
import app.call.CallFloatResumeListener;
import app.util.ActivityStack;
import app.call.activity.BaseCallActivity;
import app.widget.floating.ActivityStackManager;
import app.widget.floating.MagnetView;

import com.galbeto.ralmenix.R;
import com.netease.nim.avchatkit.AVChatProfile;

import java.lang.ref.WeakReference;

import app.util2.AppUtils;

public final class FloatBallLifecycle implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * The float ball manager is told about every pause, whether or not a call is active.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        ActivityStackManager.get().pause(activity);
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        AVChatProfile instance = AVChatProfile.getInstance();
        // Runs only during an active call, when the float ball is not already shown, and not on
        // the call screen itself.
        if (instance.isAVChatting() && !CallFloatHelper.floatVisible && !(activity instanceof BaseCallActivity)) {
            // A weak reference keeps the helper from holding a finished activity in memory.
            CallFloatHelper.activityRef = new WeakReference<>(activity);
            ActivityStackManager.get().layoutRes = R.layout.view_float_ball;
            // Move the floating view into this activity's root layout
            ActivityStackManager manager = ActivityStackManager.get();
            FrameLayout root = manager.getActivityRoot(activity);
            FrameLayout attachedView;
            // Without a root or an existing float view, only the container is recorded.
            if (root != null && (attachedView = manager.floatView) != null) {
                if (attachedView.getParent() != root) {
                    // A View can have only one parent, and addView throws if it is still attached
                    // elsewhere, so it is detached first.
                    if (manager.floatView.getParent() != null) {
                        ((ViewGroup) manager.floatView.getParent()).removeView(manager.floatView);
                    }
                    manager.container = new WeakReference<>(root);
                    root.addView(manager.floatView);
                }
            } else {
                manager.container = new WeakReference<>(root);
            }
            ActivityStackManager.get().show();
            ActivityStackManager listenerManager = ActivityStackManager.get();
            CallFloatResumeListener listener = new CallFloatResumeListener();
            MagnetView magnetView = listenerManager.floatView;
            if (magnetView != null) {
                magnetView.setMagnetViewListener(listener);
            }
            ActivityStackManager instance2 = ActivityStackManager.get();
            View floatView = instance2.floatView;
            ((ImageView) floatView.findViewById(R.id.icon)).setImageResource(CallFloatHelper.iconRes);
            CallFloatHelper.floatText = (TextView) floatView.findViewById(R.id.tvTime);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ActivityStack.getInstance();
        // Counts started activities. The change to 1 marks the app entering the foreground.
        if (++ActivityStack.startedCount == 1) {
            AppUtils.foregroundStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ActivityStack.getInstance();
        // Dropping to 0 means no activity is started, so the foreground start time is cleared.
        if (--ActivityStack.startedCount == 0) {
            AppUtils.foregroundStartTime = 0L;
        }
    }
}
