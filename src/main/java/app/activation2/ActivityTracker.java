/*
 * Forwards each activity lifecycle event, with its arguments unchanged, to the activityListener of
 * ActivationManager's config. The listener is looked up again on every event, so a listener that
 * is set or replaced after this tracker is registered is the one that hears later events.
 */
package app.activation2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Hands every activity lifecycle event to the activityListener of the activation config.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Every event needs the manager's config and its activityListener to be non-null at the moment
     * the event arrives.
     */
    private Application.ActivityLifecycleCallbacks listener() {
        return ActivationManager.getInstance().config.activityListener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        listener().onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        listener().onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        listener().onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        listener().onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        listener().onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        listener().onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        listener().onActivityDestroyed(activity);
    }
}
