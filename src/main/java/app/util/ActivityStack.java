/*
 * Keeps a process-wide list of weak activity references behind a lazily created singleton. The
 * list is created only by the first constructor call, so getInstance must run before exitApp or
 * getTopActivity. exitApp finishes each live activity, clears the list and kills the process.
 * getTopActivity returns the last entry that is alive and not finishing.
 */
package app.util;

import android.app.Activity;
import android.os.Process;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import app.log.Logger;

public class ActivityStack {
    public static int activityCount;
    public static LinkedList<WeakReference<Activity>> activities = null;
    public static ActivityStack instance = null;

    public ActivityStack() {
        if (activities == null) {
            activities = new LinkedList<>();
        }
    }

    /**
     * The class lock is taken by both the method and the inner block, so at most one instance is
     * created.
     */
    public static synchronized ActivityStack getInstance() {
        ActivityStack activityStack;
        synchronized (ActivityStack.class) {
            if (instance == null) {
                instance = new ActivityStack();
            }
            activityStack = instance;
        }
        return activityStack;
    }

    public void exitApp() {
        int i = 0;
        try {
            while (i < activities.size()) {
                // Null entries and collected activities are skipped.
                if (activities.get(i) != null) {
                    Activity activity = activities.get(i).get();
                    if (activity != null) {
                        activity.finish();
                    }
                }
                i++;
            }
            activities.clear();
            Process.killProcess(Process.myPid());
            System.exit(520);
        } catch (Exception e) {
            // Failures while shutting down are ignored
        }
    }

    public Activity getTopActivity() {
        if (activities.size() > 0) {
            int index = activities.size();

            // Walks from the last index down and logs each index it checks. It returns null if
            // every entry is cleared or finishing.
            do {
                --index;
                if (index >= 0) {
                    Logger.log("app manager", "" + index, new Object[0]);
                } else {
                    return null;
                }
            } while (activities.get(index).get() == null || activities.get(index).get().isFinishing());

            return activities.get(index).get();
        } else {
            return null;
        }
    }
}
