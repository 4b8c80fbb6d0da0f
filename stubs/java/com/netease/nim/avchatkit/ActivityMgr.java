// Stand-in for the NetEase NIM AVChatKit module, written from the app's calls.
package com.netease.nim.avchatkit;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Keeps track of the app's activities to tell which one is on top. */
public enum ActivityMgr {
    INST;

    /** Live activities, oldest first; the last resumed one is moved to the end. */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private boolean launching;
    private boolean initialised;

    /** Starts tracking the activities of {@code application}; later calls do nothing. */
    public synchronized void init(Application application) {
        if (initialised) {
            return;
        }
        initialised = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (ActivityMgr.this) {
                    moveToTop(activity);
                    launching = true;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                synchronized (ActivityMgr.this) {
                    moveToTop(activity);
                    launching = false;
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (ActivityMgr.this) {
                    remove(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** The most recently created or resumed activity that is still alive, or null. */
    public synchronized Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null) {
                return activity;
            }
            activities.remove(i);
        }
        return null;
    }

    /** True between an activity's creation and the next resume of any activity. */
    synchronized boolean isLaunching() {
        return launching;
    }

    private void moveToTop(Activity activity) {
        remove(activity);
        activities.add(new WeakReference<>(activity));
    }

    private void remove(Activity activity) {
        activities.removeIf(ref -> ref.get() == null || ref.get() == activity);
    }
}
