/*
 * Base presenter that keeps one CancelableTask per integer key. Each task is started with the
 * presenter itself as its callback. When the owning screen finishes, onComplete cancels any task
 * that is still running and allows cancellation.
 */
package app.pay.base2;

import android.os.AsyncTask;

import app.ui.base.FinishListener;
import pay.sdk.core.common.AppLog;
import pay.sdk.core.common.AppLog.Logger;
import app.pay.sdk.core.ExecutorHolder;
import app.pay.sdk.core.ExecutorHolder.CancelableTask;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePayPresenter implements FinishListener, ExecutorHolder.CancelableTask.TaskCallback {
    public final Logger logger = new Logger("AbstractBasePayPresenter");

    /**
     * Keyed by the caller's "what" value; starting the same key again replaces the stored task.
     */
    public Map<Integer, ExecutorHolder.CancelableTask> tasks = new HashMap<>();

    /**
     * 取消尚未完成且可取消的 task
     */
    @Override
    public void onComplete() {
        AppLog.d(logger, "onDestroy :" + this);

        for (Map.Entry<Integer, CancelableTask> entry : tasks.entrySet()) {
            CancelableTask task = entry.getValue();
            // Skips empty slots, tasks that already finished, and tasks created as non-cancelable.
            if (task == null || task.getStatus() == AsyncTask.Status.FINISHED || !task.cancelable)
                continue;
            task.cancel(true);
        }
    }

    public void startTask(int what, boolean resumeWorkOnPause) {
        if (tasks.containsKey(what)) {
            ExecutorHolder.CancelableTask oldTask = tasks.get(what);
            // An older task under the same key that has not finished is cancelled first; put then
            // overwrites the map entry.
            if (oldTask != null && oldTask.getStatus() != AsyncTask.Status.FINISHED) {
                oldTask.cancel(true);
                tasks.remove(oldTask);
            }
        }
        CancelableTask task = new CancelableTask(what, resumeWorkOnPause, this);
        this.tasks.put(what, task);
        task.start();
    }

}
