/*
 * Completion listener for Google sign-out that only writes a debug log line with the task.
 */
package login.thirdparty;

import c.h.a.core.security.GaloLog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GoogleLogoutCallback implements OnCompleteListener<Void> {
    public GoogleLogoutCallback(GoogleLoginHelper helper) {
    }

    @Override
    public void onComplete(Task<Void> task) {
        // The task's success or failure is not checked; it is only logged.
        GaloLog.debug("GoogleLoginService", "google logout --> task:" + task);
    }
}
