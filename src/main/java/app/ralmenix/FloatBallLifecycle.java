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
import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;

import com.galbeto.ralmenix.R;
import com.netease.nim.avchatkit.AVChatProfile;

import java.lang.ref.WeakReference;

import app.util2.AppUtilsKt;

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
        FloatingView.get().detach(activity);
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        AVChatProfile instance = AVChatProfile.getInstance();
        // Runs only during an active call, when the float ball is not already shown, and not on
        // the call screen itself.
        if (instance.isAVChatting() && !CallFloatHelper.floatVisible && !(activity instanceof BaseCallActivity)) {
            // A weak reference keeps the helper from holding a finished activity in memory.
            CallFloatHelper.activityRef = new WeakReference<>(activity);
            FloatingView.get().layoutRes = R.layout.view_float_ball;
            // Move the floating view into this activity's root layout
            FloatingView manager = FloatingView.get();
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
            FloatingView.get().show();
            FloatingView listenerManager = FloatingView.get();
            CallFloatResumeListener listener = new CallFloatResumeListener();
            FloatingMagnetView magnetView = listenerManager.floatView;
            if (magnetView != null) {
                magnetView.setMagnetViewListener(listener);
            }
            FloatingView instance2 = FloatingView.get();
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
        if (++ActivityStack.activityCount == 1) {
            AppUtilsKt.foregroundStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ActivityStack.getInstance();
        // Dropping to 0 means no activity is started, so the foreground start time is cleared.
        if (--ActivityStack.activityCount == 0) {
            AppUtilsKt.foregroundStartTime = 0L;
        }
    }
}
